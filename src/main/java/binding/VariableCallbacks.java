package binding;

/**
 * The view side of a two-way variable binding: told when the variable changes, and given the
 * updater through which the view reports its own changes.
 */
public interface VariableCallbacks {
    void onVariableChanged(Object newValue);

    void setViewStateChangeListener(ValueUpdater valueUpdater);
}
