package app.model;

/**
 * Marker type of the model sources (NullJsonSource).
 */
public interface ModelSource {
}
