package app.bridge;

import app.holder.ContextHolder;
import app.task.TaskFactory;
import inject.Provider;

/**
 * The providers a component's session uses; filled field by field by ComponentFactory.
 */
public final class Session {
    public final int kind;
    public ContextHolder contextHolder;
    public Provider bindingProvider;
    public Provider stepProvider;
    public TaskFactory taskFactory;
    public Provider modulesProvider;
    public Provider otherStepProvider;
    public Provider lastStepProvider;

    public Session(int kind) {
        this.kind = kind;
    }
}
