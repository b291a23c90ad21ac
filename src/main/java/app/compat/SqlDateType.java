package app.compat;

/**
 * One java.sql date type: its class and its kind (0 Date, 1 Timestamp).
 */
public final class SqlDateType {
    public final Class<?> dateClass;
    public final int kind;

    public SqlDateType(Class<?> dateClass, int kind) {
        this.dateClass = dateClass;
        this.kind = kind;
    }
}
