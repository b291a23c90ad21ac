package transport;

/**
 * The service that sends events; EventScheduler's logger is named after it.
 */
public interface TransportService {
}
