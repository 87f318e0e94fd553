/*
 * Stand-in for the ad network's mediation SDK (a vendor AAR that no registry serves): hears how the
 * SDK's initialisation ended.
 */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();
    void onFailed(int code);
}
