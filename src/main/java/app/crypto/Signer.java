/*
 * Contract for turning a string and a secret key into a signature string.
 */
package app.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public interface Signer {
    public String sign(String strToSign, String secretKey) throws NoSuchAlgorithmException, InvalidKeyException;
}
