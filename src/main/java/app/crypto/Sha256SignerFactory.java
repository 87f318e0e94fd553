/*
 * Produces Base64 HMAC-SHA256 signatures through one shared signer. create() builds a Sha256Signer
 * on its first call and reuses it after that. sign rejects empty input, keys a new Mac with the
 * secret encoded in Constants.CHARSET, and encodes the result.
 */
package app.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.base.Constants;

public class Sha256SignerFactory implements SignerFactory {

    /**
     * This value doubles as the registry key, and SignerRegistry.get falls back to it when the key
     * is empty.
     */
    public static final String ALGORITHM = "HmacSHA256";

    /**
     * The field is static, so every factory hands out the same signer after the first create().
     */
    public static Signer INSTANCE;

    @Override
    public Signer create() {
        if (INSTANCE == null) {
            INSTANCE = new Sha256Signer();
        }
        return INSTANCE;
    }

    public static class Sha256Signer implements Signer {

        @Override
        public String sign(String strToSign, String secretKey) throws NoSuchAlgorithmException, InvalidKeyException {
            // Null and "" are both rejected here with IllegalArgumentException.
            if (TextUtils.isEmpty(strToSign)) {
                throw new IllegalArgumentException("strToSign can not be empty");
            }
            if (TextUtils.isEmpty(secretKey)) {
                throw new IllegalArgumentException("secretKey can not be empty");
            }

            // A fresh Mac per call means no keyed state is carried from one signature to the next.
            final Mac hmac = Mac.getInstance(ALGORITHM);
            final byte[] key = secretKey.getBytes(Constants.CHARSET);
            hmac.init(new SecretKeySpec(key, 0, key.length, ALGORITHM));
            byte[] sign = hmac.doFinal(strToSign.getBytes(Constants.CHARSET));
            // The 32-byte MAC becomes 44 Base64 characters, with no trailing newline (NO_WRAP).
            byte[] b64 = Base64.encode(sign, Base64.NO_WRAP);
            return new String(b64, Constants.CHARSET);
        }
    }
}
