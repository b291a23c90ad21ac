/*
 * Gives templates access to an ErrorHandler and a TemplateProvider tracker.
 */
package app.api;

import app.templates.TemplateProvider;

public interface TemplateContext {
    ErrorHandler getErrorHandler();

    TemplateProvider getTracker();
}
