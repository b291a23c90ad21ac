package serialization;

import app.serializers.Serializer;

/**
 * The serializer of the JSON null.
 */
public final class NullSerializer implements Serializer {
    public static final NullSerializer INSTANCE = new NullSerializer();
}
