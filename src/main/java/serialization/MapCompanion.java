/*
 * Companion whose serializer() returns the shared MapSerializer instance each time.
 */
package serialization;

import app.serializers.Serializer;
import org.jetbrains.annotations.NotNull;

public final class MapCompanion
{
    @NotNull
    public final Serializer serializer() {
        return MapSerializer.INSTANCE;
    }
}
