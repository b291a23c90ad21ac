package decoding;

/**
 * Reads single values.
 */
public interface ValueDecoder {
}
