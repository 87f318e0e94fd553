/*
 * Stand-in for the platform's hot-fix service (its patch manager's callback): each stage of a
 * patch run, start and end with success and a message. MiPatchManager is the stand-in that calls it.
 */
package com.xiaomi.gamecenter.sdk.robust;

public interface MiPatchCallback {
    void log(String tag, String message);

    void onMiPatchStart();

    void onMiPatchEnd(boolean success, String message);

    void onMiPatchLocalStart();

    void onMiPatchLocalEnd(boolean success, String message);

    void onMiPatchRemoteStart();

    void onMiPatchRemoteEnd(boolean success, String message);

    void onPatchRequestStart();

    void onPatchRequestEnd(boolean success, String message);

    void onPatchDownloadStart();

    void onPatchDownloadEnd(boolean success, String message);

    void onPatchFileStart();

    void onPatchFileEnd(boolean success, String message);
}
