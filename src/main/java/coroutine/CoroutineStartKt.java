/*
 * Starts coroutines through their dispatcher; when the start itself throws, it fails the
 * completion and still rethrows. startCoroutineSafely builds a coroutine from a block and
 * receiver, and startCoroutineCancellable starts an existing continuation. Both resume with Unit
 * through resumeCancellableWith and fall back to resumeWithException.
 */
package coroutine;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Result;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

public abstract class CoroutineStartKt {
    public static final void startCoroutineSafely(Function2 block, Object receiver, Continuation completion, Function1 onCancellation) {
        try {
            // The coroutine is created unintercepted, then intercepted so the first resume goes
            // through the context's dispatcher.
            Continuation c = kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(kotlin.coroutines.intrinsics.IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            Result.Companion companion = Result.Companion;
            kotlinx.coroutines.internal.DispatchedContinuationKt.resumeCancellableWith(c, kotlin.Unit.INSTANCE, onCancellation);
        } catch (Throwable temp) {
            // The completion learns of the failure, and the exception then propagates to the
            // caller.
            resumeWithException(completion, temp);
        }
    }

    public static final void startCoroutineCancellable(Continuation continuation, Continuation completion) {
        try {
            Continuation c = kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            kotlinx.coroutines.internal.DispatchedContinuationKt.resumeCancellableWith(c, kotlin.Unit.INSTANCE, null);
        } catch (Throwable temp) {
            resumeWithException(completion, temp);
        }
    }

    public static final void resumeWithException(Continuation continuation, Throwable e) {
        try {
            Result.Companion companion = Result.Companion;
            // The continuation is resumed with a failure first; then e is thrown and rethrown
            // unchecked, so it reaches the caller as well.
            continuation.resumeWith(ResultKt.createFailure(e));
            throw e;
        } catch (Throwable temp) {
            throw rethrow(temp);
        }
    }

    public static void startCoroutineSafely$default(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object marker) {
        // Bit value 4 in mask means onCancellation was not given, so it becomes null; a mask of 0
        // keeps it.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineSafely(block, receiver, completion, onCancellation);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
