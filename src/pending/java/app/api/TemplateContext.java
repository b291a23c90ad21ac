package app.api;

import tracking.Tracker;

/**
 * Gives template code its error handler and tracker through one object.
 */
public interface TemplateContext {
    ErrorHandler getErrorHandler();

    Tracker getTracker();
}
