/*
 * A decoder that exposes its JsonFormat and reads a whole Element.
 */
package serialization;

import decoding.StructureDecoder;
import decoding.ValueDecoder;

public interface Node extends ValueDecoder, StructureDecoder
{
    JsonFormat getFormat();
    
    Element decodeElement();
}
