package viewpool;

/**
 * Creates pooled views ahead of use (handed to view channels).
 */
public interface ViewCreator {
}
