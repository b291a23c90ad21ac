package serialization;

/**
 * Serializes keys of one key class.
 */
public interface KeySerializer {
    Class<?> getKeyClass();
}
