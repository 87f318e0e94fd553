/*
 * Passes WebView chrome events on to a WebViewListener. Each overridden callback hands its
 * arguments unchanged to the matching listener method, and the two JavaScript dialog callbacks
 * return the listener's answer to the WebView. Before forwarding, every method offers its
 * arguments to PatchProxy along with the shared static changeQuickRedirect. When the result is
 * marked supported, that result is used and the listener is not called.
 */
package app.webview.bridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * WebChromeClient之 接口转接！！！
 */
public class WebChromeBridge extends WebChromeClient {
    /**
     * Static hook handed to every PatchProxy.proxy call here and shared by all instances; nothing
     * in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by the constructor and never null-checked, so a null listener makes each forwarded
     * callback throw a NullPointerException.
     */
    public WebViewListener listener;

    /**
     * webview client
     * @param listener listener
     */
    public WebChromeBridge(WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        // The progress int is boxed to fit the Object[] array, while the Class[] entry stays
        // int.class to describe the real parameter type.
        if (PatchProxy.proxy(new Object[]{webView, new Integer(progress)}, this, changeQuickRedirect, false, 2158,
                new Class[]{WebView.class, int.class}, void.class).isSupported) {
            return;
        }
        listener.onProgressChanged(webView, progress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (PatchProxy.proxy(new Object[]{webView, title}, this, changeQuickRedirect, false, 2159,
                new Class[]{WebView.class, String.class}, void.class).isSupported) {
            return;
        }
        listener.onReceivedTitle(webView, title);
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{webView, url, message, jsResult}, this,
                changeQuickRedirect, false, 2160,
                new Class[]{WebView.class, String.class, String.class, JsResult.class}, boolean.class);
        if (patchResult.isSupported) {
            // The supported patch result is cast to Boolean and unboxed as the return value.
            return (Boolean) patchResult.result;
        }
        // Returning true tells the WebView that the listener handles the alert and must confirm or
        // cancel jsResult; false lets the WebView show its default dialog.
        return listener.onJsAlert(webView, url, message, jsResult);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url,
                               String message, JsResult jsResult) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{webView, url, message, jsResult}, this,
                changeQuickRedirect, false, 2161,
                new Class[]{WebView.class, String.class, String.class, JsResult.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Same contract as onJsAlert: a true result leaves jsResult for the listener to resolve.
        return listener.onJsConfirm(webView, url, message, jsResult);
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{webView, bitmap}, this, changeQuickRedirect, false, 2162,
                new Class[]{WebView.class, Bitmap.class}, void.class).isSupported) {
            return;
        }
        listener.onReceivedIcon(webView, bitmap);
    }

    /**
     * file chooser
     * @param uploadFile uploadFile
     * @param acceptType acceptType
     * @param capture capture
     */
    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // This method has no @Override, so it runs only when something calls it by this exact
        // signature.
        if (PatchProxy.proxy(new Object[]{uploadFile, acceptType, capture}, this, changeQuickRedirect, false, 2157,
                new Class[]{ValueCallback.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        listener.onFileChooser(uploadFile, acceptType, capture);
    }
}
