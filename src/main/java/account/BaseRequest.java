/*
 * Signs request payloads and decodes encrypted JSON replies for the request classes that extend
 * it. Subclasses sign their encoded body with encodeWithKey, then hand the HTTP reply to
 * parseResponse. Both methods first offer their arguments to PatchProxy and return its result when
 * isSupported is set.
 */
package account;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONObject;

import app.util.BytesEncoder;
import app.util.CipherUtil;
import app.util.KeyedEncoder;
import common.Logger;
import http.HttpResponse;

public class BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String logTag = Logger.TAG_PREFIX + ".ReqBase";

    /**
     * A null signKey is replaced by an empty string. Any exception from KeyedEncoder yields null,
     * so callers must cope with a null signature.
     */
    public String encodeWithKey(byte[] data, String signKey) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, signKey}, this, changeQuickRedirect, false, 1018, new Class[]{byte[].class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            return KeyedEncoder.encode(data, signKey == null ? "" : signKey);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decoding runs in reverse of encoding: raw bytes, UTF-8 text, BytesEncoder.decode,
     * CipherUtil.decrypt with Constants.KEY, UTF-8 text, JSON. Any failure, including a null resp
     * or malformed JSON, returns null.
     */
    public JSONObject parseResponse(HttpResponse resp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 1019, new Class[]{HttpResponse.class}, JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }
        try {
            byte[] respBytes = resp.getContent();
            String respStr = new String(respBytes, "UTF-8");
            byte[] enc = BytesEncoder.decode(respStr);
            byte[] cnt = CipherUtil.decrypt(enc, Constants.KEY.getBytes());
            String respString = new String(cnt, "UTF-8");
            Logger.debug(logTag, "Menu Info response = " + respString);
            return new JSONObject(respString);
        } catch (Exception e) {
            return null;
        }
    }
}
