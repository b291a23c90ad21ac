package streaming;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/**
 * Decrypts a stream segment by segment, after init has read the stream's header.
 */
public interface SegmentDecrypter {
    void init(byte[] associatedData, ByteBuffer header) throws GeneralSecurityException;

    void decryptSegment(ByteBuffer ciphertext, int segmentNr, boolean lastSegment, ByteBuffer plaintext)
            throws GeneralSecurityException;
}
