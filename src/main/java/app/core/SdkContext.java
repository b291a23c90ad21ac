package app.core;

/**
 * The context handed to SdkRequestFactory's three-argument constructor.
 */
public interface SdkContext {
}
