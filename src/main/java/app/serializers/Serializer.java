package app.serializers;

/**
 * Turns values of one type into their serial form and back; each type names its serializer with
 * SerializedWith.
 */
public interface Serializer {
}
