/*
 * Abstract primitive element whose text form comes from describe(). toString returns that text, so
 * each subclass defines it in one place.
 */
package serialization;

import app.serializers.SerializedWith;
import org.jetbrains.annotations.NotNull;

@SerializedWith(with = PrimitiveSerializer.class)
public abstract class Primitive extends Element
{
    @NotNull
    public static final SerializerCompanion Companion;
    
    static {
        Companion = new SerializerCompanion();
    }
    
    public abstract String describe();
    
    @Override
    public String toString() {
        return this.describe();
    }
}
