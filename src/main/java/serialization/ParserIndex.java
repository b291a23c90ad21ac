/*
 * Value key for the parser maps. Two instances are equal when both the serialization class and the
 * object identifier bytes are equal, and hashCode combines the same two fields, so it stays
 * consistent with equals for HashMap lookups.
 */
package serialization;

import com.google.crypto.tink.util.Bytes;

import java.util.Objects;

/**
 * Registry key of a parser: the serialization class it reads and the object identifier.
 */
public final class ParserIndex {
    private final Class<?> serializationClass;
    private final Bytes objectIdentifier;

    public ParserIndex(Class<?> serializationClass, Bytes objectIdentifier) {
        this.serializationClass = serializationClass;
        this.objectIdentifier = objectIdentifier;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test also rejects null, so equals(null) returns false instead of
        // throwing.
        if (!(o instanceof ParserIndex)) {
            return false;
        }
        ParserIndex other = (ParserIndex) o;
        return serializationClass.equals(other.serializationClass) && objectIdentifier.equals(other.objectIdentifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serializationClass, objectIdentifier);
    }

    @Override
    public String toString() {
        return serializationClass.getSimpleName() + ", object identifier: " + objectIdentifier;
    }
}
