package app.task;

/**
 * Schedules the sending of events (EventScheduler).
 */
public interface Scheduler {
}
