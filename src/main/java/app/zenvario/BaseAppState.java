/*
 * Shared base for the monitors: it holds the application context, the current package name and the
 * state listener. getStateListener throws IllegalStateException until setStateListener has been
 * called, so the listener must be set before any event reaches a subclass.
 */
package app.zenvario;

import android.content.Context;

public abstract class BaseAppState implements AppStateMonitor {
    public Context context;
    public String currentPackage;
    public AppStateListener stateListener;

    public BaseAppState(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void setStateListener(AppStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public String getCurrentPackage() {
        return currentPackage;
    }

    public AppStateListener getStateListener() {
        if (stateListener == null) {
            throw new IllegalStateException("should call setStateListener() before use it!");
        }
        return stateListener;
    }
}
