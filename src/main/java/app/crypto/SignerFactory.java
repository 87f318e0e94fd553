package app.crypto;

/**
 * Hands out the Signer of one MAC algorithm; SignerRegistry keeps one per algorithm name.
 */
public interface SignerFactory {
    Signer create();
}
