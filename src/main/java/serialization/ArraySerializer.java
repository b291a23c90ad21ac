package serialization;

import app.serializers.Serializer;

/**
 * The serializer of JSON arrays.
 */
public final class ArraySerializer implements Serializer {
    public static final ArraySerializer INSTANCE = new ArraySerializer();
}
