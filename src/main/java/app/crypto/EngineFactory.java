package app.crypto;

import java.security.GeneralSecurityException;
import java.security.Provider;

/**
 * Creates a JCE engine (Cipher, Mac, KeyFactory, Signature...) for an algorithm; a null provider
 * uses the default provider lookup.
 */
public interface EngineFactory {
    Object create(String algorithm, Provider provider) throws GeneralSecurityException;
}
