package serialization;

/**
 * Serializes parameters of one parameters class.
 */
public interface ParametersSerializer {
    Class<?> getParametersClass();
}
