package app.binding;

import app.div.render.ValueHolder;
import app.holder.ContextHolder;

/**
 * Builds bindings from the shared context and a value holder.
 */
public final class BindingFactory {
    public final ContextHolder contextHolder;
    public final ValueHolder valueHolder;

    public BindingFactory(ContextHolder contextHolder, ValueHolder valueHolder) {
        this.contextHolder = contextHolder;
        this.valueHolder = valueHolder;
    }
}
