package serialization;

import app.serializers.Serializer;

/**
 * The serializer of JSON objects.
 */
public final class MapSerializer implements Serializer {
    public static final MapSerializer INSTANCE = new MapSerializer();
}
