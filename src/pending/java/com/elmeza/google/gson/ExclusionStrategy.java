package com.elmeza.google.gson;

/**
 * Both methods return a boolean, one per field and one per class.
 */
public interface ExclusionStrategy {
    boolean shouldSkipField(FieldAttributes f);
    boolean shouldSkipClass(Class<?> clazz);
}
