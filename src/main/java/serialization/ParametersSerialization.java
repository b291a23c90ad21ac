package serialization;

/**
 * Key parameters in their proto form (the serialization kind parameters parsers are indexed by).
 */
public final class ParametersSerialization {
    private ParametersSerialization() {
    }
}
