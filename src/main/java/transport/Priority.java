package transport;

/**
 * Event priorities; PriorityMapping gives each one its number.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
