package kuaishou;

import android.content.Context;

/**
 * The sub-channel that the kuaishou distribution platform writes into a package it hands out.
 * This package is built and installed as it is, with no such sub-channel, so the answer is null
 * and the manifest channel stays.
 */
public class KuaishouChannel {
    public static String getChannel(Context context) {
        return null;
    }
}
