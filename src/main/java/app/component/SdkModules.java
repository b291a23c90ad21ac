package app.component;

/**
 * The module set a component is built with.
 */
public final class SdkModules {
    public static final SdkModules DEFAULT = new SdkModules();

    private SdkModules() {
    }
}
