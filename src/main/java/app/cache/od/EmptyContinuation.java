/*
 * Shared continuation with an empty coroutine context, for calls that require a continuation but
 * need nothing done on resumption.
 */
package app.cache.od;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation instance = new EmptyContinuation();

    public static final CoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
    @Override
    public CoroutineContext getContext() {
        return emptyContext;
    }

    /**
     * Both success and failure results are discarded.
     */
    @Override
    public void resumeWith(Object result) {
    }


}
