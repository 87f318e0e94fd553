/*
 * Declares a key source plus encrypt, decrypt and sign operations for request payloads.
 */
package account;

public interface RequestCipher {
    String getKey();

    byte[] encrypt(byte[] input) throws Exception;

    byte[] decrypt(byte[] input) throws Exception;

    String sign(byte[] payload, String key);
}
