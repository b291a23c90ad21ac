/*
 * Companion for Element; serializer() returns the shared ElementSerializer instance.
 */
package serialization;

import app.serializers.Serializer;
import org.jetbrains.annotations.NotNull;

public final class ListCompanion
{
    @NotNull
    public final Serializer serializer() {
        return ElementSerializer.INSTANCE;
    }
}
