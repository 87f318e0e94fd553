package com.xiaomi.gamecenter.sdk.ui;

import android.os.Bundle;

/** What a platform page is opened with and answers: its bundle and error code. */
public class ActionTransfor {
    /** How a page ends; its code goes into the action's errorCode. */
    public enum ActionResult {
        ACTION_OK
    }

    public static class Action {
        public Bundle bundle = new Bundle();
        public int errorCode;

        public void copyFrom(Action other) {
            bundle = other.bundle;
            errorCode = other.errorCode;
        }
    }

    public interface ActionListener {
        void onAction(Action result);
    }
}
