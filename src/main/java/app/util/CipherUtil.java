package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The symmetric cipher of the request, reply and session formats: AES with a 128-bit key taken
 * from the SHA-256 of the given key bytes, so a key of any length works.
 */
public class CipherUtil {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static byte[] crypt(int mode, byte[] data, byte[] key) throws Exception {
        byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"));
        return cipher.doFinal(data);
    }

    /** Throws no checked exception: AES with a derived 128-bit key does not fail on valid input. */
    public static byte[] encrypt(String text, byte[] key) {
        try {
            return encryptWithKey(text.getBytes(StandardCharsets.UTF_8), key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        return decryptWithKey(data, key);
    }

    public static byte[] encryptWithKey(byte[] data, byte[] key) throws Exception {
        return crypt(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decryptWithKey(byte[] data, byte[] key) throws Exception {
        return crypt(Cipher.DECRYPT_MODE, data, key);
    }
}
