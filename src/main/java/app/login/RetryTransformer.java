/*
 * Acts as the retryWhen handler: each error flows into a RetryDelayFunction that increments this
 * object's retryCount.
 */
package app.login;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class RetryTransformer implements Function {
    public int retryCount = 0;

    @Override
    public final Object apply(Object observable) {
        return ((Observable) observable).flatMap(new RetryDelayFunction(this));
    }
}
