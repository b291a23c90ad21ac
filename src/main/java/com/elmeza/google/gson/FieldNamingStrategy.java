/*
 * Maps a reflected Field to the name string to use for it.
 */
package com.elmeza.google.gson;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {
    public String translateName(Field f);
}
