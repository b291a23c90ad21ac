/*
 * Holds the executor, transport registry, backend, event queue and schedule store used for event
 * scheduling, all fixed at construction. TaskDispatcher's kind 0 reads the registry and schedule
 * store from it and logs through its shared LOGGER.
 */
package app.task;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import backend.TransportRegistry;
import callback.ScheduleStore;
import store.EventQueue;
import transport.TransportService;

public final class EventScheduler implements Scheduler {
    /**
     * Keyed by TransportService's class name, so it is the same Logger any code requesting that
     * name receives.
     */
    public static final Logger LOGGER = Logger.getLogger(TransportService.class.getName());
    public final Executor executor;
    public final TransportRegistry transportRegistry;
    public final SchedulerBackend backend;
    public final EventQueue eventStore;
    public final ScheduleStore scheduleStore;

    public EventScheduler(Executor executor, TransportRegistry transportRegistry, SchedulerBackend backend, EventQueue eventStore, ScheduleStore scheduleStore) {
        this.executor = executor;
        this.transportRegistry = transportRegistry;
        this.backend = backend;
        this.eventStore = eventStore;
        this.scheduleStore = scheduleStore;
    }
}
