package modules;

/**
 * The serializers a format knows besides the built-in ones.
 */
public interface SerializerModule {
}
