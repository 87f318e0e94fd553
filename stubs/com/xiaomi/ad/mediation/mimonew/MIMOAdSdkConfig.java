/*
 * Stand-in for the ad network's mediation SDK (a vendor AAR that no registry serves): the SDK's start
 * settings.
 */
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {
    public boolean debug;

    public static class Builder {
        private final MIMOAdSdkConfig config = new MIMOAdSdkConfig();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public MIMOAdSdkConfig build() {
            return config;
        }
    }
}
