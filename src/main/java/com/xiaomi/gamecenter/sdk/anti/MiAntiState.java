package com.xiaomi.gamecenter.sdk.anti;

/** Whether anti-addiction applies to the signed-in user. */
public enum MiAntiState {
    OFF, ON
}
