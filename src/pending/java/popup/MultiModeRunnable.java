/*
 * Packs several unrelated deferred jobs into one Runnable, picked by mode. The jobs are resuming a
 * cancellable task on a dispatcher, showing an ad, reporting collected signals, clearing a pending
 * batch, delivering one EventBus post, moving accessibility focus, and draining a limited
 * dispatcher's task queue. The untyped base and target fields are cast differently in each case.
 * Constructor arguments must therefore fill the roles the chosen case expects, or run() fails with
 * a ClassCastException. Only the queue-draining default mode writes base after construction.
 */
package popup;

import common.StateHolder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewGroupKt;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.sequences.Sequence;

import sequences.SequenceUtils;

import org.json.JSONObject;

import coroutines.CancellableTask;
import coroutines.CoroutineExceptions;
import coroutines.Dispatcher;
import coroutines.ExecutorDispatcher;

import ads.AdHolder;
import batch.PendingBatch;
import dispatch.MainDispatcher;
import eventbus.EventBus;
import eventbus.PendingPost;
import scheduling.LimitedDispatcher;
import signals.SignalsListener;

public final class MultiModeRunnable implements Runnable
{
    /**
     * Mutable because the default mode replaces it with each next task, so a re-dispatched run
     * starts from that task.
     */
    public Object base;
    public final Object target;
    public final int mode;
    
    public MultiModeRunnable(final int mode, final Object base, final Object target) {
        super();
        this.mode = mode;
        this.base = base;
        this.target = target;
    }
    
    /**
     * Event-bus form: fixes mode 1 and creates its own StateHolder as the post queue that case 1
     * polls.
     */
    public MultiModeRunnable(final EventBus eventBus) {
        super();
        this.mode = 1;
        this.target = eventBus;
        this.base = new StateHolder(17);
    }
    
    /**
     * Takes target first and mode last, the reverse of the three-argument constructor. Because
     * both are Objects, swapped arguments still compile but change roles.
     */
    public MultiModeRunnable(final Object target, final boolean flag, final Object base, final int mode) {
        super();
        this.mode = mode;
        this.target = target;
        this.base = base;
    }
    
    @Override
    public final void run() {
        handled: {
            switch (this.mode) {
                // Modes 6 and 5 both resume a task with Unit, but the roles are swapped. In 6,
                // base is the task and target the MainDispatcher; in 5, target is the task and
                // base the ExecutorDispatcher.
                case 6: {
                    ((CancellableTask)this.base).resumeUndispatched((MainDispatcher)this.target, Unit.INSTANCE);
                    break;
                }
                case 5: {
                    ((CancellableTask)this.target).resumeUndispatched((ExecutorDispatcher)this.base, Unit.INSTANCE);
                    break;
                }
                // Base must be the Activity on which the target holder's ad is shown.
                case 4: {
                    ((AdHolder)this.target).ad.show((Activity)this.base);
                    break;
                }
                case 3: {
                    final SignalsListener listener = (SignalsListener)this.base;
                    final StateHolder holder = (StateHolder)this.target;
                    final HashMap hashMap = (HashMap)holder.signalMap;
                    // Collected signals take priority over an error. A map of {a=1} reports the
                    // JSON text {"a":1} even when errorMessage is set.
                    if (hashMap.size() > 0) {
                        listener.onSignalsCollected(new JSONObject(hashMap).toString());
                        break handled;
                    }
                    final String errorMessage = (String)holder.errorMessage;
                    // An empty map with no error still counts as success and reports an empty
                    // string. Only an empty map with an error reports failure.
                    if (errorMessage == null) {
                        listener.onSignalsCollected("");
                        break handled;
                    }
                    listener.onSignalsCollectionFailed(errorMessage);
                    break handled;
                }
                // Clears the batch's items list in place; the batch object itself stays the same.
                case 2: {
                    ((ArrayList)((PendingBatch)this.target).items).clear();
                    break;
                }
                case 1: {
                    final PendingPost pendingPost = ((StateHolder)this.base).poll();
                    // Each run delivers exactly one post, so a post must be queued before this
                    // runnable runs. An empty queue throws instead of returning quietly.
                    if (pendingPost == null) {
                        throw new IllegalStateException("No pending post available");
                    }
                    ((EventBus)this.target).invokeSubscriber(pendingPost);
                    break;
                }
                case 0: {
                    // Announces focus on the first child of a frame, or on the view itself
                    final View view = (View)this.base;
                    Object frameLayout;
                    // Only a FrameLayout is searched. Any other view, including other ViewGroups,
                    // receives focus itself.
                    if (view instanceof FrameLayout) {
                        frameLayout = view;
                    }
                    else {
                        frameLayout = null;
                    }
                    View focusView = view;
                    if (frameLayout != null) {
                        final Sequence<View> children = ViewGroupKt.getChildren((ViewGroup)frameLayout);
                        focusView = view;
                        if (children != null) {
                            final View firstChild = (View)SequenceUtils.firstOrNull(children);
                            focusView = view;
                            // A FrameLayout with no children leaves focusView as the frame itself.
                            if (firstChild != null) {
                                focusView = firstChild;
                            }
                        }
                    }
                    // The same event, action, event sequence goes to whichever view was picked,
                    // always in this order.
                    focusView.sendAccessibilityEvent(8);
                    focusView.performAccessibilityAction(64, (Bundle)null);
                    focusView.sendAccessibilityEvent(32768);
                    break;
                }
                default: {
                    // Runs queued tasks, handing back to the dispatcher after every 16 when it asks for it
                    final LimitedDispatcher limited = (LimitedDispatcher)this.target;
                    final Dispatcher dispatcher = limited.dispatcher;
                    // i counts the tasks run in this pass. The dispatcher is asked whether to
                    // yield only once i reaches 16, and then after every further task.
                    int i = 0;
                    do {
                        try {
                            ((Runnable)this.base).run();
                        }
                        catch (final Throwable e) {
                            // A throwing task goes to the coroutine exception handler, so the
                            // remaining queued tasks still run in this pass.
                            CoroutineExceptions.handleException(kotlin.coroutines.g.b, e);
                        }
                        final Runnable runnable = limited.nextTask();
                        // An empty queue ends the pass without re-dispatching this runnable.
                        if (runnable == null) {
                            return;
                        }
                        // Stored before the loop check so that, if the pass yields, the
                        // re-dispatched runnable starts with this task.
                        this.base = runnable;
                    } while (++i < 16 || !dispatcher.isDispatchNeeded(limited));
                    // Example: if dispatch is needed throughout, tasks 1 to 16 run here, and the
                    // 17th, already in base, runs after the re-dispatch.
                    dispatcher.dispatch(limited, this);
                    break;
                }
            }
        }
    }
}
