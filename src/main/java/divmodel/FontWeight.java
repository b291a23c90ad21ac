package divmodel;

/**
 * Font weights a layout can ask for.
 */
public enum FontWeight {
    LIGHT,
    MEDIUM,
    REGULAR,
    BOLD
}
