/*
 * Decides, per field described by Gson's FieldAttributes or per class, whether to skip it.
 */
package com.elmeza.google.gson;

import com.google.gson.FieldAttributes;

public interface ExclusionStrategy {
    boolean shouldSkipField(FieldAttributes f);
    boolean shouldSkipClass(Class<?> clazz);
}
