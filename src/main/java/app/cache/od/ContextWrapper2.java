/*
 * Coroutine context that carries a Throwable beside another context and delegates get, fold, plus
 * and minusKey to that wrapped context. The cause is never consulted by these methods. Results of
 * plus and minusKey are built from the wrapped context alone, so the wrapper and its cause are not
 * part of them.
 */
package app.cache.od;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContextWrapper2 implements CoroutineContext
{
    public final Throwable cause;
    public final CoroutineContext context;
    public ContextWrapper2(Throwable cause, CoroutineContext context)
    {
        this.cause=cause;
        this.context=context;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return this.context.plus(context);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return context.get(key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return context.minusKey(key);
    }

    @Override
    public Object fold(Object initial, Function2 operation)
    {
        return context.fold(initial,operation);
    }
}
