/*
 * Runs a suspending block in two ways for kotlinx coroutines code. invokeSuspendAndGet calls the
 * block for a ScopeCoroutine and turns its result into the coroutine's final value, a suspension
 * marker or a thrown cause. runSuspendBlock calls the block under the completion's thread context
 * and passes the result to the completion. Both take the direct invoke path when the block is a
 * BaseContinuationImpl and wrap it through wrapWithContinuationImpl otherwise.
 */
package coroutine;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.TypeIntrinsics;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupportKt;

import kotlin.Result;
import kotlin.ResultKt;

import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.ThreadContextKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.DebugProbesKt;

public abstract class CoroutineRunnerKt {
    public static final Object invokeSuspendAndGet(ScopeCoroutine continuation, Object envelope, Function2 block) {
        try {
            Object result;
            Object outcome;
            try {
                // A block that is not a BaseContinuationImpl is first wrapped so it can be called
                // with envelope and continuation.
                if (!(block instanceof kotlin.coroutines.jvm.internal.BaseContinuationImpl)) {
                    result = IntrinsicsKt.wrapWithContinuationImpl(block, envelope, continuation);
                } else {
                    Function2 block2 = (Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
                    result = block2.invoke(envelope, continuation);
                }
            } catch (Throwable temp) {
                // Exceptions from the block are wrapped and passed to makeCompletingOnce like a normal result
                // instead of being thrown here.
                result = new CompletedExceptionally(temp, false);
            }
            // When the block returns the IntrinsicsKt.getCOROUTINE_SUSPENDED() marker, that marker is returned unchanged and
            // continuation is not touched.
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                outcome = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            } else {
                // makeCompletingOnce settles the coroutine with the block's result; if children
                // are still running, the caller sees the suspended marker and completion happens
                // later.
                Object state = continuation.makeCompletingOnce$kotlinx_coroutines_core(result);
                if (state == JobSupportKt.COMPLETING_WAITING_CHILDREN) {
                    outcome = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                } else {
                    if (state instanceof CompletedExceptionally) {
                        // A failed final state, including one from a block exception wrapped
                        // above, is thrown as its cause.
                        throw ((CompletedExceptionally) state).cause;
                    }
                    // unboxState turns the stored state into the plain result value.
                    outcome = JobSupportKt.unboxState(state);
                }
            }
            return outcome;
        } catch (Throwable temp2) {
            // rethrow lets any Throwable, checked ones included, leave the method unchanged
            // without a throws clause.
            throw rethrow(temp2);
        }
    }

    public static final void runSuspendBlock(Function2 block, Object receiver, Continuation completion) {
        Object result;
        // The probe may return a different continuation, and c is used from here on, both to call
        // the block and to resume.
        Continuation c = DebugProbesKt.probeCoroutineCreated(completion);
        try {
            CoroutineContext context = completion.getContext();
            // The thread context is switched for the block's call and restored in the finally,
            // even when the block throws.
            Object threadState = ThreadContextKt.updateThreadContext(context, null);
            try {
                if (!(block instanceof kotlin.coroutines.jvm.internal.BaseContinuationImpl)) {
                    result = IntrinsicsKt.wrapWithContinuationImpl(block, receiver, c);
                } else {
                    Function2 block2 = (Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
                    result = block2.invoke(receiver, c);
                }
            } finally {
                ThreadContextKt.restoreThreadContext(context, threadState);
            }
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            // A throw from the block resumes c with a failure instead of propagating.
            c.resumeWith(ResultKt.createFailure(throwable));
            return;
        }
        // A IntrinsicsKt.getCOROUTINE_SUSPENDED() marker result does not resume c here.
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            // A plain result resumes c right away.
            c.resumeWith(result);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so this throws the given throwable as it is; the return type
        // lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
