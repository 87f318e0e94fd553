/*
 * Joins key/value parameters into one string of key=value pairs separated by &, ordered by key so
 * equal sets give equal text.
 */
package app.util;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 对请求参数进行拼装
 */
public class QueryBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sorts the caller's list in place, so the caller sees the new order; an empty list gives an
     * empty string. For b=2 and a=1 the result is a=1&b=2.
     */
    public static String buildQuery(List<QueryParam> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, 1846, new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Collections.sort(params, new Comparator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int compare(QueryParam p1, QueryParam p2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{p1, p2}, this, changeQuickRedirect, false, 1847, new Class[]{QueryParam.class, QueryParam.class}, Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // String.compareTo is case-sensitive, so uppercase keys sort before lowercase, and
                // a null key in p1 throws NullPointerException.
                return p1.getKey().compareTo(p2.getKey());
            }

            @Override
            public int compare(Object o1, Object o2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 1848, new Class[]{Object.class, Object.class}, Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // The raw Comparator lands here; any element that is not a QueryParam throws
                // ClassCastException.
                return compare((QueryParam) o1, (QueryParam) o2);
            }
        });
        StringBuffer sb = new StringBuffer();
        for (QueryParam param : params) {
            sb.append(param.getKey()).append("=").append(param.getValue()).append("&");
        }
        String query = sb.toString();
        // Each pair was appended with a trailing &, so only the last one is cut.
        if (query.endsWith("&")) {
            query = query.substring(0, query.length() - 1);
        }
        return query;
    }
}
