package decoding;

/**
 * Reads structures (objects and lists) element by element.
 */
public interface StructureDecoder {
}
