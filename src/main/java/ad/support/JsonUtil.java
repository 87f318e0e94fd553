/*
 * Wraps org.json calls so callers never have to handle JSONException. Each failure is logged under
 * this class's tag and replaced by doing nothing or by returning an empty container.
 */
package ad.support;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static final String TAG = "HT_AD_" + JsonUtil.class.getSimpleName();


    /**
     * When put throws JSONException, for example for a NaN double, the object is left unchanged.
     */
    public static void putJsonValue(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "parse json fail", e);
        }
    }


    /**
     * Malformed or non-array input such as "{}" returns an empty JSONArray, never null.
     */
    public static JSONArray parseJsonArray(String jsonString) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonString);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "parse json fail, str=" + jsonString, e);
            return new JSONArray();
        }
        return jsonArray;
    }


    /**
     * Same rule for objects: input such as "[1]" returns an empty JSONObject.
     */
    public static JSONObject parseJsonObject(String jsonString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "parse json fail, str=" + jsonString, e);
            return new JSONObject();
        }
        return jsonObject;
    }


}
