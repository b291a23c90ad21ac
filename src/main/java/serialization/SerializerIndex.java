/*
 * Value key for the serializer maps, pairing the written class with the serialization class it
 * produces. equals and hashCode use exactly these two fields, so two separately built indexes for
 * the same pair find the same map entry.
 */
package serialization;

import java.util.Objects;

/**
 * Registry key of a serializer: the class it writes and the serialization class it produces.
 */
public final class SerializerIndex {
    private final Class<?> keyClass;
    private final Class<?> serializationClass;

    public SerializerIndex(Class<?> keyClass, Class<?> serializationClass) {
        this.keyClass = keyClass;
        this.serializationClass = serializationClass;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SerializerIndex)) {
            return false;
        }
        SerializerIndex other = (SerializerIndex) o;
        return keyClass.equals(other.keyClass) && serializationClass.equals(other.serializationClass);
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyClass, serializationClass);
    }

    @Override
    public String toString() {
        // Uses simple names, so Foo and Bar give "Foo with serialization type: Bar" with no
        // package shown.
        return keyClass.getSimpleName() + " with serialization type: " + serializationClass.getSimpleName();
    }
}
