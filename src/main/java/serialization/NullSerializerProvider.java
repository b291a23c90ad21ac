package serialization;

import app.serializers.Serializer;
import kotlin.jvm.functions.Function0;

/**
 * Gives NullValue its serializer when the lazy holder first asks.
 */
public final class NullSerializerProvider implements Function0<Serializer> {
    public static final NullSerializerProvider INSTANCE = new NullSerializerProvider();

    @Override
    public Serializer invoke() {
        return NullSerializer.INSTANCE;
    }
}
