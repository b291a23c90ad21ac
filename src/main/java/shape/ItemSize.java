package shape;

/**
 * The size of one page indicator item.
 */
public interface ItemSize {
}
