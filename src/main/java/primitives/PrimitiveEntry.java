/*
 * Immutable record pairing a primitive and its full form with its key's status, output prefix
 * type, key id, type URL and parsed key. The identifier is the key's output prefix, kept as the
 * array it was given.
 */
package primitives;

import com.google.crypto.tink.proto.KeyStatusType;
import com.google.crypto.tink.proto.OutputPrefixType;

/**
 * One primitive of a primitive set with its key's data; identifier is the output prefix.
 */
public final class PrimitiveEntry {
    public final Object fullPrimitive;
    public final Object primitive;
    private final byte[] identifier;
    public final KeyStatusType status;
    public final OutputPrefixType outputPrefixType;
    public final int keyId;
    public final String typeUrl;
    public final ParsedKey key;

    public PrimitiveEntry(Object fullPrimitive, Object primitive, byte[] identifier, KeyStatusType status,
                          OutputPrefixType outputPrefixType, int keyId, String typeUrl, ParsedKey key) {
        this.fullPrimitive = fullPrimitive;
        this.primitive = primitive;
        this.identifier = identifier;
        this.status = status;
        this.outputPrefixType = outputPrefixType;
        this.keyId = keyId;
        this.typeUrl = typeUrl;
        this.key = key;
    }

    /**
     * Returns the stored array itself, not a copy, so changing it changes this entry's prefix.
     */
    public byte[] getIdentifier() {
        return identifier;
    }
}
