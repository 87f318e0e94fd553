/*
 * Holds one shared charset, UTF-8, for turning text into bytes.
 */
package app.base;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Constants {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
