package backend;

/**
 * Resolves a transport backend by name.
 */
public interface TransportRegistry {
}
