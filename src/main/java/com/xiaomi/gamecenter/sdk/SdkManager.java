package com.xiaomi.gamecenter.sdk;

/** The SDK core (SdkContext) under the name the pay code uses; the one instance is this class's. */
public class SdkManager extends SdkContext {
    public static SdkManager getInstance() {
        return (SdkManager) SdkContext.getInstance();
    }
}
