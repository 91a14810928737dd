/*
 * A Single that never succeeds: on each subscription it calls the Callable, casts the result to
 * Throwable and signals it as the error. If the call throws, that throwable is signalled instead,
 * after fatal ones are rethrown; a null return becomes a NullPointerException error.
 */
package rx.internal;

import java.util.concurrent.Callable;

import io.reactivex.SingleObserver;
import io.reactivex.Single;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

public final class CallableCompletable extends Single {

    public final Callable callable;

    public CallableCompletable(Callable callable) {
        this.callable = callable;
    }

    @Override
    public void subscribeActual(SingleObserver obs) {
        Throwable ex;

        try {
            ex = (Throwable) ObjectHelper.requireNonNull(this.callable.call(),
                    "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable t) {
            ex = t;
            Exceptions.throwIfFatal(ex);
        }
        // EmptyDisposable.error calls onSubscribe before onError, as the Single contract requires.
        EmptyDisposable.error(ex, obs);
    }
}
