package app.callback;

/**
 * A callback handed to SdkRequestFactory's three-argument constructor.
 */
public interface Callback {
}
