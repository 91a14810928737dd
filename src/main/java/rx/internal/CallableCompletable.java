package rx.internal;

import java.util.concurrent.Callable;

import reactive.Observer;
import reactive.Task;
import hooks.Hooks;
import handles.Empty;
import checks.Check;

public final class CallableCompletable extends Task {

    public final Callable callable;

    public CallableCompletable(Callable callable) {
        this.callable = callable;
    }

    @Override
    public void subscribeObserver(Observer obs) {
        Throwable ex;

        try {
            // The callable supplies the error to emit. A null return fails the non-null check, and
            // that failure is emitted instead.
            ex = (Throwable) Check.requireNonNull(this.callable.call(),
                    "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable t) {
            ex = t;
            Hooks.throwIfFatal(ex);
        }
        // This source never succeeds. It always ends with an error: the throwable returned, or the
        // one thrown by the callable.
        Empty.error(ex, obs);
    }
}
