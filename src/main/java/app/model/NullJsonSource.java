/*
 * ModelSource with no members of its own, shared as two instances.
 */
package app.model;

public final class NullJsonSource implements ModelSource {

    public static final NullJsonSource INSTANCE = new NullJsonSource();
    public static final NullJsonSource ALTERNATE = new NullJsonSource();
}
