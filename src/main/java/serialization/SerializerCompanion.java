/*
 * Companion for Primitive; serializer() returns the shared PrimitiveSerializer instance.
 */
package serialization;

import app.serializers.Serializer;
import org.jetbrains.annotations.NotNull;

public final class SerializerCompanion
{
    @NotNull
    public final Serializer serializer() {
        return PrimitiveSerializer.INSTANCE;
    }
}
