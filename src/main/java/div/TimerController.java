package div;

import com.yandex.div.core.view2.Div2View;
import com.yandex.div.core.view2.divs.DivActionBinder;

import java.util.List;

/**
 * What the timer runnables read: the view the timer runs in (null while detached), the binder that
 * runs its actions, the actions of each tick and of the end, and the variable that takes its value.
 */
public final class TimerController {
    public Div2View divView;
    public DivActionBinder actionBinder;
    public List tickActions;
    public List endActions;
    public String valueVariable;
}
