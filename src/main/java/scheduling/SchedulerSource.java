package scheduling;

/**
 * Supplies the scheduler an event scheduler hands its work to.
 */
public interface SchedulerSource {
    Object get();
}
