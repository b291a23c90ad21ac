package app.values;

import binding.ValueUpdater;

/**
 * A value that can be set and whose changes an updater can observe.
 */
public interface ValueHolder {
    void observe(ValueUpdater valueUpdater);

    void setValue(Object value);
}
