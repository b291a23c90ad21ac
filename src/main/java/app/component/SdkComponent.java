package app.component;

import app.holder.ContextHolder;
import inject.Provider;

/**
 * The providers of one component, wired by ComponentFactory.createComponent.
 */
public final class SdkComponent {
    public Provider modulesProvider;
    public ContextHolder contextHolder;
    public Provider bindingProvider;
    public Provider typedWrapper;
    public Provider stepProvider;
    public Provider taskProvider;
}
