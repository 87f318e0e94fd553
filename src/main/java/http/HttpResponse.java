/*
 * Holds the outcome of one HTTP exchange: the body bytes, the status code, content metadata, an
 * error message, cookies and headers. The fields are public and are filled in directly by the code
 * that performs the request, as HttpUtils does with responseCode and content. The getters read
 * those fields back, and clear drops the body and the collections once the response is no longer
 * needed.
 */
package http;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public byte[] content;
    public String contentType;
    public String charset;
    public String errorMessage = "";
    public String url;
    /**
     * -1 marks that no status code has been read yet; HttpUtils overwrites it as soon as the
     * server answers.
     */
    public int responseCode = -1;
    public long contentLength;
    public ArrayList<String> cookies = new ArrayList<>(1);
    public HashMap<String, List<String>> headers = new HashMap<>(6);

    public HttpResponse() {
    }

    public byte[] getContent() {
        return this.content;
    }

    public long getContentLength() {
        return this.contentLength;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getCharset() {
        return this.charset;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public String[] getCookies() {
        // Unless PatchProxy supplies a result, the cookie list is copied into a new array, so an
        // empty list gives a zero-length array.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1058, new Class[0], String[].class);
        return proxy.isSupported ? (String[]) proxy.result : this.cookies.toArray(new String[0]);
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1059, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.cookies.clear();
        // After this, cookies is null, so getCookies must not be called on a cleared response.
        this.cookies = null;
        this.content = null;
        if (this.headers != null) {
            this.headers.clear();
        }
        this.headers = null;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes show up in this response; it is null
     * after clear.
     */
    public final Map<String, List<String>> getHeaders() {
        return this.headers;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1060, new Class[0], String.class);
        // Lists every instance field except content, so body bytes never appear in log text.
        return proxy.isSupported ? (String) proxy.result : "QHttpResponse{url='" + this.url + "', contentLength=" + this.contentLength + ", contentType='" + this.contentType + "', charset='" + this.charset + "', errorMessage='" + this.errorMessage + "', responseCode=" + this.responseCode + ", cookies=" + this.cookies + ", headers=" + this.headers + '}';
    }
}
