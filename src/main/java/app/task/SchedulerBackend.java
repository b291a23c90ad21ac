package app.task;

/**
 * The backend an EventScheduler hands its work to.
 */
public interface SchedulerBackend {
}
