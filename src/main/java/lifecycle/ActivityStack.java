package lifecycle;

import android.app.Activity;

import java.util.Stack;

/**
 * The activities the SDK has seen created (FusionUtil.onActivityCreate pushes each one); the top is
 * the last one pushed.
 */
public final class ActivityStack {
    public static Stack<Activity> activities = new Stack<>();
    private static ActivityStack instance;

    public ActivityStack(int kind) {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack(0);
        }
        return instance;
    }

    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }
}
