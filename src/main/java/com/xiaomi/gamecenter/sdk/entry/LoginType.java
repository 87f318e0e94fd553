package com.xiaomi.gamecenter.sdk.entry;

/** How a login was started; the game service gets its name. AUTO: the game's own call at start. */
public enum LoginType {
    AUTO
}
