package viewpool;

import android.view.View;

import profiling.SessionProfiler;

/**
 * The views of one pool tag: obtain creates one with the tag's factory; capacity is how many the
 * pool may keep ready.
 */
public final class ViewChannel {
    public final String tag;
    private final PoolProfiler poolProfiler;
    private final SessionProfiler sessionProfiler;
    private final ViewFactory factory;
    private final ViewCreator viewCreator;
    public volatile int capacity;

    public ViewChannel(String tag, PoolProfiler poolProfiler, SessionProfiler sessionProfiler, ViewFactory factory,
                       ViewCreator viewCreator, int capacity) {
        this.tag = tag;
        this.poolProfiler = poolProfiler;
        this.sessionProfiler = sessionProfiler;
        this.factory = factory;
        this.viewCreator = viewCreator;
        this.capacity = capacity;
    }

    public View obtain() {
        return factory.createView();
    }
}
