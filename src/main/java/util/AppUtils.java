package util;

import java.util.UUID;

/** App helpers: the upload index names one login attempt in the logs and error reports. */
public class AppUtils {
    public static String newUploadIndex() {
        return UUID.randomUUID().toString().substring(0, 8);
    }
}
