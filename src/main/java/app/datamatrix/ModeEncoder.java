package app.datamatrix;

/**
 * Encodes the input from the context's position on in one Data Matrix mode, and sets the
 * context's nextMode when another mode should take over.
 */
public interface ModeEncoder {
    void encodeNext(EncodingContext context);
}
