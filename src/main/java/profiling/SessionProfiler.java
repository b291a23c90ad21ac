package profiling;

/**
 * Profiles a layout session (handed to view channels).
 */
public interface SessionProfiler {
}
