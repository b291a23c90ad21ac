package app.step;

import inject.Provider;

/**
 * A component step of a given kind over a wrapper and a value provider.
 */
public final class SwitchStep {
    public final int kind;
    public final Provider wrapper;
    public final Provider valueProvider;

    public SwitchStep(int kind, Provider wrapper, Provider valueProvider) {
        this.kind = kind;
        this.wrapper = wrapper;
        this.valueProvider = valueProvider;
    }
}
