package serialization;

import com.google.crypto.tink.util.Bytes;

import java.security.GeneralSecurityException;

import primitives.ParsedKey;

/**
 * Parses the key serializations whose object identifier (the type URL) it names.
 */
public interface KeyParser {
    Bytes getObjectIdentifier();

    ParsedKey parseKey(KeySerialization serialization) throws GeneralSecurityException;
}
