package app.binding;
import inject.Provider;

import app.holder.ContextHolder;

/**
 * Builds bindings from the shared context and a value holder.
 */
public final class BindingFactory {
    public final ContextHolder contextHolder;
    public final Provider valueHolder;

    public BindingFactory(ContextHolder contextHolder, Provider valueHolder) {
        this.contextHolder = contextHolder;
        this.valueHolder = valueHolder;
    }
}
