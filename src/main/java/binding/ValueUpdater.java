package binding;

/**
 * Carries a value a view has changed back to the variable it is bound to.
 */
public interface ValueUpdater {
}
