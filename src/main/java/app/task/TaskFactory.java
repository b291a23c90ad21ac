package app.task;

/**
 * Makes a component's tasks from the three parts it is built with, by kind: (context holder,
 * step provider, activity stack) or (task builder, session, view helper).
 */
public final class TaskFactory {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public TaskFactory(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }
}
