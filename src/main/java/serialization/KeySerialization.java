package serialization;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.util.Bytes;
import com.google.protobuf.ByteString;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * A key in its proto form: type URL, serialized key, material type, output prefix type and the id
 * the key must carry (null for RAW keys). Parsers are looked up by the type URL.
 */
public final class KeySerialization {
    public final String typeUrl;
    public final ByteString value;
    public final KeyData.KeyMaterialType keyMaterialType;
    public final OutputPrefixType outputPrefixType;
    public final Integer idRequirement;

    private KeySerialization(String typeUrl, ByteString value, KeyData.KeyMaterialType keyMaterialType,
                             OutputPrefixType outputPrefixType, Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.keyMaterialType = keyMaterialType;
        this.outputPrefixType = outputPrefixType;
        this.idRequirement = idRequirement;
    }

    /** Only RAW keys may come without an id requirement, and they may not have one. */
    public static KeySerialization create(String typeUrl, ByteString value, KeyData.KeyMaterialType keyMaterialType,
                                          OutputPrefixType outputPrefixType, Integer idRequirement)
            throws GeneralSecurityException {
        if ((outputPrefixType == OutputPrefixType.RAW) != (idRequirement == null)) {
            throw new GeneralSecurityException("Keys with output prefix type raw should not have an id requirement.");
        }
        return new KeySerialization(typeUrl, value, keyMaterialType, outputPrefixType, idRequirement);
    }

    public Bytes getObjectIdentifier() {
        return Bytes.copyFrom(typeUrl.getBytes(StandardCharsets.UTF_8));
    }
}
