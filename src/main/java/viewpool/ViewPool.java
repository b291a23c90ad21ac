package viewpool;

import android.view.View;

/**
 * Views kept per tag: a factory is registered once per tag, and obtain gives a view for the tag.
 */
public interface ViewPool {
    View obtain(String tag);

    void register(String tag, ViewFactory factory, int capacity);

    void changeCapacity(int capacity, String tag);
}
