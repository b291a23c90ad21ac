package app.eventbus;

import java.util.logging.Level;

/**
 * Log output of the event bus.
 */
public interface BusLogger {
    void log(Level level, String message);

    void logThrowable(Level level, String message, Throwable throwable);
}
