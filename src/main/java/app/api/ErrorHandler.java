package app.api;

public interface ErrorHandler {
    /**
     * One shared handler that ignores every error, created when ErrorHandler is first initialized.
     */
    ErrorHandler DEFAULT_INSTANCE = e -> { };

    void handleError(Exception exc);
}
