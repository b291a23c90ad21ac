package app.api;

import app.div.render.KeyParamsParser;

public interface ErrorHandler {
    /**
     * One shared parser built with argument 2, created when ErrorHandler is first initialized.
     */
    KeyParamsParser DEFAULT_INSTANCE = new KeyParamsParser(2);

    void handleError(Exception exc);
}
