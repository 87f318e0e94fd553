/*
 * Adds a string to a list only when the string is neither null nor empty.
 */
package ad.support;

import android.text.TextUtils;

import java.util.List;

public class StringListUtils {
    public static void addIfNotEmpty(List<String> list, String value) {
        if (!TextUtils.isEmpty(value)) {
            list.add(value);
        }
    }
}
