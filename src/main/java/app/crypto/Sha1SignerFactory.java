/*
 * Produces Base64 HMAC-SHA1 signatures of strings through one shared signer, and offers a hex
 * helper. create() builds a Sha1Signer on its first call and returns that same object afterwards.
 * sign checks both inputs, keys a fresh Mac with the secret's bytes in Constants.CHARSET, and
 * Base64-encodes the MAC.
 */
package app.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.base.Constants;

public class Sha1SignerFactory implements SignerFactory {

    /**
     * This name is used both as the JCA algorithm name and as the key under which SignerRegistry
     * stores this factory.
     */
    public static final String ALGORITHM = "HmacSHA1";

    /**
     * The field is static, so every factory instance returns the same signer once one exists.
     */
    public static Signer INSTANCE;

    @Override
    public Signer create() {
        if (INSTANCE == null) {
            INSTANCE = new Sha1Signer();
        }
        return INSTANCE;
    }

    public static class Sha1Signer implements Signer {

        @Override
        public String sign(String strToSign, String secretKey) throws NoSuchAlgorithmException, InvalidKeyException {
            // Null or empty input raises IllegalArgumentException before any Mac is obtained, not
            // one of the declared checked exceptions.
            if (TextUtils.isEmpty(strToSign)) {
                throw new IllegalArgumentException("strToSign can not be empty");
            }
            if (TextUtils.isEmpty(secretKey)) {
                throw new IllegalArgumentException("secretKey can not be empty");
            }

            // Each call gets a new Mac, so the signer holds no state between calls.
            final Mac hmac = Mac.getInstance(ALGORITHM);
            final byte[] key = secretKey.getBytes(Constants.CHARSET);
            hmac.init(new SecretKeySpec(key, 0, key.length, ALGORITHM));
            byte[] sign = hmac.doFinal(strToSign.getBytes(Constants.CHARSET));
            // The 20-byte HMAC-SHA1 becomes 28 Base64 characters; NO_WRAP adds no trailing
            // newline.
            byte[] b64 = Base64.encode(sign, Base64.NO_WRAP);
            return new String(b64, Constants.CHARSET);
        }
    }


    /**
     * Each byte becomes two lowercase hex digits, with negative bytes treated as unsigned, so
     * {0x0a, (byte) 0xff} gives "0aff". A null array gives "".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
        }
        return sb.toString();
    }
}
