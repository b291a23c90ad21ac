/*
 * Companion whose serializer() returns the shared ArraySerializer instance each time.
 */
package serialization;

import app.serializers.Serializer;
import org.jetbrains.annotations.NotNull;

public final class PrimitiveCompanion
{
    @NotNull
    public final Serializer serializer() {
        return ArraySerializer.INSTANCE;
    }
}
