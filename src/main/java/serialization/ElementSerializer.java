package serialization;

import app.serializers.Serializer;

/**
 * The serializer of JSON elements.
 */
public final class ElementSerializer implements Serializer {
    public static final ElementSerializer INSTANCE = new ElementSerializer();
}
