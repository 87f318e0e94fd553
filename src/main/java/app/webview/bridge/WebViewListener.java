package app.webview.bridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * WebView 回调
 */
public interface WebViewListener {
    /**
     * page start callback
     * @param view webview
     * @param url url
     * @param favicon favicon
     */
    void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * onPageFinished
     * @param view webview
     * @param url url
     */
    void onPageFinished(WebView view, String url);

    /**
     * override load url
     * @param webView webview
     * @param url url
     */
    void shouldOverrideUrlLoading(WebView webView, String url);

    /**
     * webview can goBack?
     * @return can goBack
     */
    boolean canGoBack();
    
    /**
     * 加载开始
     */
    void onLoadStarted();

    /**
     * on file chooser
     * @param uploadFile uploadFile
     * @param acceptType acceptType
     * @param capture capture
     */
    void onFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture);
    /**
     * 当前的url地址
     * @param url 地址
     */
    void onCurrentUrl(String url);
    /**
     * 加载结束！！！
     */
    void onLoadFinished();

    /**
     * Load SSL error!
     * @param view the webview
     * @param handler the handler
     * @param error the error
     */
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
    /**
     * show js alert
     * @param webView webview
     * @param url url
     * @param message message
     * @param jsResult result
     * @return js true or false
     */
    boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult);
    /**
     * show js confirm
     * @param webView webview
     * @param url url
     * @param message message
     * @param jsResult result
     * @return js true or false
     */
    boolean onJsConfirm(WebView webView, String url,
            String message, JsResult jsResult);
    /**
     * 加载进度！
     * @param webView webView
     * @param progress progress
     */
    void onProgressChanged(WebView webView, int progress);
    /**
     * 加载Title
     * @param view webview
     * @param title webpage title
     */
    void onReceivedTitle(WebView view, String title);
    /**
     * 获取到 icon
     * @param view webview
     * @param icon webpage icon
     */
    void onReceivedIcon(WebView view, Bitmap icon);
}
