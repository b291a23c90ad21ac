package app.adapter;

/**
 * The java.sql date adapters SqlDateTypes offers.
 */
public enum DateAdapterType {
    DATE,
    TIME,
    TIMESTAMP
}
