package viewpool;

/**
 * Profiles a view pool (handed to its channels).
 */
public interface PoolProfiler {
}
