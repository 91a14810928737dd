/*
 * Builds and runs coroutines from suspending lambdas that take a receiver, in the same way the
 * standard library's coroutine intrinsics do. createCoroutineUnintercepted returns a new
 * continuation that runs the lambda on its first resume; that continuation can be passed through
 * intercepted to reach the context's interceptor. invokeSuspend instead calls the lambda at once.
 * Suppressing the visibility errors lets the code reach the library's internal continuation
 * classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Creates a coroutine that runs this suspending function with [receiver], without intercepting it.
 * The [completion] continuation is invoked when the coroutine completes with result or exception.
 */
fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    val probeCompletion = probeCoroutineCreated(completion)
    // A compiled suspend lambda is itself a continuation, so create builds a new instance bound to
    // receiver and completion.
    if (this is BaseContinuationImpl) {
        return create(receiver, probeCompletion)
    }
    val context = probeCompletion.context
    // An empty context gets a restricted continuation that has no context of its own; any other
    // context goes into a ContinuationImpl so it can be intercepted.
    return if (context === EmptyCoroutineContext) {
        object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
            private var label = 0

            /**
             * Two-step state machine: the first resume (label 0) calls the lambda with this object
             * as its continuation; if the lambda suspends, its result comes back as the second
             * resume (label 1) and is returned to completion; a third resume fails.
             */
            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        // An exception passed to the first resume is rethrown before the lambda
                        // starts.
                        result.getOrThrow()
                        (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>)
                            .invoke(receiver, this as Continuation<T>)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow()
                    }
                    else -> error("This coroutine had already completed")
                }
        } as Continuation<Unit>
    } else {
        object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
            private var label = 0

            /**
             * Same two steps as the restricted branch, repeated because the base class differs.
             */
            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow()
                        (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>)
                            .invoke(receiver, this as Continuation<T>)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow()
                    }
                    else -> error("This coroutine had already completed")
                }
        } as Continuation<Unit>
    }
}

/**
 * Wraps [completion] in a continuation that passes the result straight through to it.
 */
fun <T> wrapInSimpleContinuation(completion: Continuation<T>): Continuation<T> {
    val context = completion.context
    return if (context === EmptyCoroutineContext) {
        object : RestrictedContinuationImpl(completion as Continuation<Any?>) {
            override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
        } as Continuation<T>
    } else {
        object : ContinuationImpl(completion as Continuation<Any?>, context) {
            override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
        } as Continuation<T>
    }
}

/**
 * Returns the intercepted continuation if this is a ContinuationImpl, otherwise this continuation.
 */
fun <T> Continuation<T>.intercepted(): Continuation<T> =
    ((this as? ContinuationImpl)?.intercepted() as Continuation<T>?) ?: this

/**
 * Invokes this suspending function with [receiver] and a pass-through wrapper around [completion].
 */
fun <R, T> (suspend R.() -> T).invokeSuspend(
        receiver: R,
        completion: Continuation<T>
): Any? {
    val simpleCompletion = wrapInSimpleContinuation(probeCoroutineCreated(completion))
    // Returns the lambda's value, or the suspended marker if it suspends; the wrapper then
    // forwards the later result straight to completion.
    return (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, simpleCompletion)
}
