package streaming;

import java.nio.ByteBuffer;

import javax.crypto.spec.GCMParameterSpec;

/**
 * AES-GCM streaming with HKDF-derived segment keys: the header is a length byte, a salt of
 * keySizeInBytes and a 7-byte nonce prefix; each segment's nonce is that prefix, the segment
 * number (big-endian) and a last-segment byte.
 */
public final class GcmHkdfStreaming {
    private static final int NONCE_PREFIX_SIZE = 7;
    private static final int TAG_SIZE_BITS = 128;

    public final byte[] inputKeyMaterial;
    public final String hkdfAlgorithm;
    public final int keySizeInBytes;

    public GcmHkdfStreaming(byte[] inputKeyMaterial, String hkdfAlgorithm, int keySizeInBytes) {
        this.inputKeyMaterial = inputKeyMaterial;
        this.hkdfAlgorithm = hkdfAlgorithm;
        this.keySizeInBytes = keySizeInBytes;
    }

    public int headerLength() {
        return 1 + keySizeInBytes + NONCE_PREFIX_SIZE;
    }

    public static GCMParameterSpec segmentParams(byte[] noncePrefix, int segmentNr, boolean lastSegment) {
        ByteBuffer nonce = ByteBuffer.allocate(NONCE_PREFIX_SIZE + 5);
        nonce.put(noncePrefix);
        nonce.putInt(segmentNr);
        nonce.put((byte) (lastSegment ? 1 : 0));
        return new GCMParameterSpec(TAG_SIZE_BITS, nonce.array());
    }
}
