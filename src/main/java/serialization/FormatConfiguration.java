package serialization;

/**
 * The settings of a JsonFormat.
 */
public final class FormatConfiguration {
}
