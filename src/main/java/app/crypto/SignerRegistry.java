/*
 * Maps algorithm names to signer factories in one static map. registerDefaults fills it with the
 * HMAC-SHA256 and HMAC-SHA1 factories. get must come after registration, or it returns null.
 */
package app.crypto;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SignerRegistry {

    /**
     * This map is shared by the whole process and starts empty.
     */
    public static Map<String, SignerFactory> FACTORIES = new HashMap<>(2);

    public static SignerFactory get(String key) {
        if (TextUtils.isEmpty(key)) {
            // A null or empty key selects HMAC-SHA256.
            key = Sha256SignerFactory.ALGORITHM;
        }
        return FACTORIES.get(key);
    }

    public static void registerDefaults() {
        SignerRegistry.register(Sha256SignerFactory.ALGORITHM, new Sha256SignerFactory());
        SignerRegistry.register(Sha1SignerFactory.ALGORITHM, new Sha1SignerFactory());
    }

    public static SignerFactory register(String key, SignerFactory factory) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("method can not be empty");
        }
        if (factory == null) {
            throw new IllegalArgumentException("factory can not be null");
        }
        // Registering a key again replaces its factory and returns the one it replaced, or null if
        // the key was new.
        return FACTORIES.put(key, factory);
    }
}
