/*
 * Relays unzip events from the worker thread to HTMainActivity's main-thread handler as message 11
 * on success, 13 on failure and 12 on start.
 */
package com.ht.adsdk;

import ad.support.AssetFiles;
import ad.support.LogUtil;

public class UnzipCallback implements AssetFiles.UnzipListener {
    public final HTMainActivity mainActivity;

    public UnzipCallback(HTMainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onSuccess() {
        HTMainActivity.getHandler(mainActivity).sendEmptyMessage(11);
    }

    @Override
    public void onFailure(String message) {
        LogUtil.logError("unzipData fail, msg=" + message);
        HTMainActivity.getHandler(mainActivity).sendEmptyMessage(13);
    }

    @Override
    public void onStart() {
        // handleMessage has no case for 12, so this message is taken without effect.
        HTMainActivity.getHandler(mainActivity).sendEmptyMessage(12);
    }
}
