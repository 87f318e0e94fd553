/*
 * Checks that WebChromeBridge passes web view events to its listener, and checks WebUrlUtils' URL
 * tests and its way of handing JSON to the page.
 */
package app.webview.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.toast.ToastCallback;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebChromeBridgeTest {
    @Test
    public void forwardsToTheListener() {
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records each method name with its second argument, and it returns TRUE
        // for methods that return boolean and null for the rest.
        ToastCallback listener = (ToastCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ToastCallback.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[1]);
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        WebChromeBridge bridge = new WebChromeBridge(listener);
        bridge.onProgressChanged(view, 40);
        bridge.onReceivedTitle(view, "Title");
        // The confirm result is the listener's TRUE.
        assertTrue(bridge.onJsConfirm(view, "http://a.example", "sure?", null));
        // The recorded second arguments are the progress, the title and the page URL.
        assertEquals(List.of("onProgressChanged 40", "onReceivedTitle Title", "onJsConfirm http://a.example"), calls);
    }

    @Test
    public void checksUrlsAndLoadsJavascript() {
        // Clears sdk.staging so that the host checks run without the staging property.
        System.clearProperty("sdk.staging");
        // Spaces around the URL are accepted, and a host under alpha.example is trusted.
        assertTrue(WebUrlUtils.isTrustedHost(" https://pay.alpha.example/x "));
        // A host that only ends with the same letters is not trusted.
        assertFalse(WebUrlUtils.isTrustedHost("https://xalpha.example/x"));
        assertTrue(WebUrlUtils.isExternalScheme("migame://open"));
        assertFalse(WebUrlUtils.isExternalScheme("https://alpha.example"));
        assertFalse(WebUrlUtils.isNotBlockedPrefix("http://m.500.com/info/kaijiang/ssc/1"));
        assertTrue(WebUrlUtils.isOlUrl("https://alpha.example/migc-ol/a"));

        WebView view = new WebView(RuntimeEnvironment.getApplication());
        WebUrlUtils.loadJavascript(view, "{\"a\":1}");
        // The JSON is Base64-encoded and passed to JsBridge._handleMessageFromClient through a
        // javascript: URL.
        assertEquals("javascript:JsBridge._handleMessageFromClient('eyJhIjoxfQ==');", shadowOf(view).getLastLoadedUrl());
    }
}
