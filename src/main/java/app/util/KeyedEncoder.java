package app.util;

import java.nio.charset.StandardCharsets;

import app.crypto.SignerFactory;
import app.crypto.SignerRegistry;

/**
 * The request signature: the default signer of SignerRegistry (HMAC-SHA256) over the data.
 */
public class KeyedEncoder {
    public static String encode(byte[] data, String signKey) throws Exception {
        if (SignerRegistry.get(null) == null) {
            SignerRegistry.registerDefaults();
        }
        SignerFactory factory = SignerRegistry.get(null);
        return factory.create().sign(new String(data, StandardCharsets.UTF_8), signKey).trim();
    }
}
