package app.task;

import inject.Provider;

/**
 * The providers a component's task builder uses; filled field by field by ComponentFactory.
 */
public final class TaskBuilder {
    public final int kind;
    public Provider modulesProvider;
    public Provider bindingProvider;
    public TaskFactory taskFactory;
    public Provider stepProvider;
    public Provider otherStepProvider;

    public TaskBuilder(int kind) {
        this.kind = kind;
    }
}
