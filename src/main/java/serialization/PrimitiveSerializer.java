package serialization;

import app.serializers.Serializer;

/**
 * The serializer of JSON primitives.
 */
public final class PrimitiveSerializer implements Serializer {
    public static final PrimitiveSerializer INSTANCE = new PrimitiveSerializer();
}
