package app.aztec;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches the Aztec encoder internals of zxing core (com.google.zxing.aztec.encoder), which the
 * library keeps package-private; the classes of this package are thin views over them.
 */
final class Internals {
    static final String ENCODER = "com.google.zxing.aztec.encoder.Encoder";
    static final String HIGH_LEVEL_ENCODER = "com.google.zxing.aztec.encoder.HighLevelEncoder";
    static final String STATE = "com.google.zxing.aztec.encoder.State";
    static final String TOKEN = "com.google.zxing.aztec.encoder.Token";

    private Internals() {
    }

    static Class<?> type(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object staticField(String owner, String name) {
        try {
            Field field = type(owner).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the declared method name(types) on target, or the static one when target is null. */
    static Object call(String owner, Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method method = type(owner).getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
