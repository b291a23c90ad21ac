package app.parsing;

import java.util.ArrayList;
import java.util.List;

import app.api.ErrorHandler;
import app.api.TemplateContext;
import app.templates.TemplateProvider;

/**
 * A parsing context over env that keeps every error reported through logger in collected, and
 * also passes it on to env's handler.
 */
public final class CollectingEnvironment implements TemplateContext {
    private final TemplateContext env;
    public final List<Exception> collected = new ArrayList<>();
    public final ErrorHandler logger;

    public CollectingEnvironment(TemplateContext env) {
        this.env = env;
        this.logger = e -> {
            collected.add(e);
            env.getErrorHandler().handleError(e);
        };
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return logger;
    }

    @Override
    public TemplateProvider getTracker() {
        return env.getTracker();
    }
}
