package serialization;

import com.google.crypto.tink.util.Bytes;

/**
 * Parses the parameters serializations whose object identifier it names.
 */
public interface ParametersParser {
    Bytes getObjectIdentifier();
}
