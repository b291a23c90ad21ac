/*
 * Holds DEFAULT_MODE, set to 0 when the class is initialized.
 */
package app.util;

import java.util.ArrayList;

public abstract class Constants {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        new ArrayList<>();
    }
}
