/*
 * WebViewListener that can also be told to show.
 */
package app.toast;

import app.webview.bridge.WebViewListener;

public interface ToastCallback extends WebViewListener{
    void show();
}
