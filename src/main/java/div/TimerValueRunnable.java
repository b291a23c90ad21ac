/*
 * Passes a timer value captured at construction, together with the controller's valueVariable, to
 * divView.A on the bound view.
 */
package div;

import com.yandex.div.core.view2.Div2View;

public final class TimerValueRunnable implements Runnable
{
    public final long runner;
    public final TimerController timeout;
    
    public TimerValueRunnable(final TimerController timeout, final long runner) {
        super();
        this.timeout = timeout;
        this.runner = runner;
    }
    
    @Override
    public final void run() {
        final TimerController timeout = this.timeout;
        final Div2View divView = timeout.divView;
        // With no view bound, the value is dropped. A runner of 1500 is passed as the text "1500".
        if (divView != null) {
            divView.A(timeout.valueVariable, String.valueOf(this.runner));
        }
    }
}
