package mac;

import com.google.crypto.tink.mac.HmacParameters.HashType;
import com.google.crypto.tink.mac.HmacParameters.Variant;

/**
 * Checked parameters of an HMAC key: key size and tag size in bytes, variant and hash.
 */
public final class HmacParameters {
    public final int keySizeBytes;
    public final int tagSizeBytes;
    public final Variant variant;
    public final HashType hashType;

    public HmacParameters(int keySizeBytes, int tagSizeBytes, Variant variant, HashType hashType) {
        this.keySizeBytes = keySizeBytes;
        this.tagSizeBytes = tagSizeBytes;
        this.variant = variant;
        this.hashType = hashType;
    }
}
