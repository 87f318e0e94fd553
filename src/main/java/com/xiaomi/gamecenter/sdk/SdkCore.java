package com.xiaomi.gamecenter.sdk;

/** The SDK core (SdkContext) under the name the role upload uses. */
public class SdkCore {
    public static final SdkContext instance = SdkContext.getInstance();
}
