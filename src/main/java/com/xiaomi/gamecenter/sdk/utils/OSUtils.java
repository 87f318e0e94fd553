package com.xiaomi.gamecenter.sdk.utils;

import android.text.TextUtils;

import app.util.DeviceNetwork;

/** The device's ROM, told by the version property that each ROM sets. */
public class OSUtils {
    public enum ROM {
        MIUI("ro.miui.ui.version.name"), ColorOS("ro.build.version.opporom"), Other(null);

        private final String property;

        ROM(String property) {
            this.property = property;
        }

        /** The ROM's version text, e.g. "V14"; null for Other. */
        public String getVersion() {
            return property == null ? null : DeviceNetwork.getSystemProperty(property);
        }

        /** The version's leading number, e.g. 14 for "V14.0"; -1 when there is none. */
        public int getBaseVersion() {
            String digits = getVersion() == null ? "" : getVersion().replaceAll("^\\D*(\\d*).*$", "$1");
            return digits.isEmpty() ? -1 : Integer.parseInt(digits);
        }
    }

    public static ROM getRom() {
        for (ROM rom : ROM.values()) {
            if (!TextUtils.isEmpty(rom.getVersion())) {
                return rom;
            }
        }
        return ROM.Other;
    }
}
