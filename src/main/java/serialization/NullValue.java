/*
 * A single shared primitive for null. It describes itself as "null", so toString prints that too,
 * and it hands out a serializer that is built on the first request.
 */
package serialization;

import app.serializers.SerializedWith;
import app.serializers.Serializer;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import org.jetbrains.annotations.NotNull;

@SerializedWith(with = NullSerializer.class)
public final class NullValue extends Primitive
{
    @NotNull
    public static final NullValue INSTANCE;
    
    static {
        INSTANCE = new NullValue();
    }
    
    @Override
    public final String describe() {
        return "null";
    }
    
    // Serializer created lazily on first use
    public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, NullSerializerProvider.INSTANCE);
    
    /**
     * Each call returns the same serializer. In PUBLICATION mode, concurrent first calls may each
     * run the provider, but only one result is kept for all of them.
     */
    @NotNull
    public final Serializer serializer() {
        return (Serializer)((Lazy)serializerLazy).getValue();
    }
}
