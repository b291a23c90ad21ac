package app.step;

import app.div.render.TypedWrapper;
import inject.Provider;

/**
 * A component step of a given kind over a wrapper and a value provider.
 */
public final class SwitchStep {
    public final int kind;
    public final TypedWrapper wrapper;
    public final Provider valueProvider;

    public SwitchStep(int kind, TypedWrapper wrapper, Provider valueProvider) {
        this.kind = kind;
        this.wrapper = wrapper;
        this.valueProvider = valueProvider;
    }
}
