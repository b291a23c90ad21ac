package app.inject;

import inject.Provider;

/**
 * Providers over fixed instances.
 */
public final class Providers {
    private Providers() {
    }

    /** A provider whose get always gives instance. */
    public static Provider of(Object instance) {
        return () -> instance;
    }
}
