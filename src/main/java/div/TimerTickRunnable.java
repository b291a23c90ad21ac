/*
 * Runs one batch of a timer's actions on the Div2View it is bound to. The mode fixed at
 * construction picks either the tick actions or the end actions. The view, action binder and
 * action lists are read from the shared TimerController when the task runs, not when it is built.
 */
package div;

import com.yandex.div.core.view2.Div2View;

public final class TimerTickRunnable implements Runnable
{
    public final int mode;
    public final TimerController runner;
    
    public TimerTickRunnable(final TimerController runner, final int mode) {
        super();
        this.mode = mode;
        this.runner = runner;
    }
    
    @Override
    public final void run() {
        dispatch: {
            // Mode 0 picks tickActions. Every other mode, not just 1, falls to the default branch
            // and fires endActions.
            switch (this.mode) {
                default: {
                    final TimerController runner = this.runner;
                    final Div2View divView = runner.divView;
                    // If no view is bound to the controller when the task runs, the actions are
                    // skipped and not retried.
                    if (divView == null) {
                        break dispatch;
                    }
                    runner.actionBinder.handleActions(divView, divView.getExpressionResolver(), runner.endActions, "timer", null);
                    break dispatch;
                }
                case 0: {
                    final TimerController runner2 = this.runner;
                    final Div2View divView2 = runner2.divView;
                    if (divView2 == null) {
                        break dispatch;
                    }
                    runner2.actionBinder.handleActions(divView2, divView2.getExpressionResolver(), runner2.tickActions, "timer", null);
                    break dispatch;
                }
            }
        }
    }
}
