package errors;

/**
 * Collects the errors met while binding a layout.
 */
public interface ErrorCollector {
    void logError(Throwable throwable);
}
