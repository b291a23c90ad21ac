/*
 * Abstract base of the serialized element types. Its companion's serializer() returns
 * ElementSerializer.INSTANCE.
 */
package serialization;

import app.serializers.SerializedWith;
import org.jetbrains.annotations.NotNull;

@SerializedWith(with = ElementSerializer.class)
public abstract class Element
{
    @NotNull
    public static final ListCompanion Companion;
    
    static {
        Companion = new ListCompanion();
    }
}
