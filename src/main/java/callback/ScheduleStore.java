package callback;

/**
 * The store that runs a scheduled callback.
 */
public interface ScheduleStore {
}
