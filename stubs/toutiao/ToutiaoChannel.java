/*
 * Stand-in for the toutiao/juliang distribution platform's channel reader (outside code, not served
 * here): the sub-channel that the platform writes into a package it hands out. This package is
 * built and installed as it is, with no such sub-channel, so the answer is null and the manifest
 * channel stays.
 */
package toutiao;

import android.content.Context;

public class ToutiaoChannel {
    public static String getChannel(Context context) {
        return null;
    }
}
