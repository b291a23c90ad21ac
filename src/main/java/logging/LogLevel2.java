/*
 * Five log levels, in order from ERROR down to VERBOSE.
 */
package logging;

public enum LogLevel2 {
    ERROR,
    WARNING,
    INFO,
    DEBUG,
    VERBOSE;

    LogLevel2() {
    }
}
