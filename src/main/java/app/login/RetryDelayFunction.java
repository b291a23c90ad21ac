/*
 * Decides, for each upstream error, whether the request is retried, counting attempts in the
 * RetryTransformer it shares.
 */
package app.login;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public final class RetryDelayFunction implements Function {
    public final RetryTransformer counter;

    public RetryDelayFunction(RetryTransformer retryTransformer) {
        this.counter = retryTransformer;
    }

    @Override
    public final Object apply(Object obj) {
        Throwable error = (Throwable) obj;
        RetryTransformer transformer = this.counter;
        int i = transformer.retryCount + 1;
        transformer.retryCount = i;
        // Errors 1 to 3 return a one-second timer whose emission makes retryWhen resubscribe; the
        // fourth error passes through, so a call with a new transformer runs at most four times.
        if (i <= 3) {
            SdkUtils.logError("Network request error, it will try after 1000 millisecond, retry count " + i);
            return Observable.timer(1000L, TimeUnit.MILLISECONDS);
        }
        return Observable.error(error);
    }
}
