package coroutine;

import ad.l_2;
import ad.p_2;

import oc.j_2;
import oc.k_2;

import rc.d_2;

public abstract class CoroutineStartKt {
    public static final void startCoroutineSafely(p_2 block, Object receiver, d_2 completion, l_2 onCancellation) {
        try {
            d_2 c = sc.b_2.c(sc.b_2.a(block, receiver, completion));
            // Failures while starting are passed to completion and then rethrown, because
            // resumeWithException always ends by throwing.
            j_2.a_2 companion = j_2.e;
            pd.k_2.b(c, j_2.a(oc.p_2.a), onCancellation);
        } catch (Throwable temp) {
            resumeWithException(completion, temp);
        }
    }

    public static final void startCoroutineCancellable(d_2 continuation, d_2 completion) {
        try {
            d_2 c = sc.b_2.c(continuation);
            j_2.a_2 companion = j_2.e;
            pd.k_2.c(c, j_2.a(oc.p_2.a), null, 2, null);
        } catch (Throwable temp) {
            resumeWithException(completion, temp);
        }
    }

    public static final void resumeWithException(d_2 continuation, Throwable e) {
        try {
            j_2.a_2 companion = j_2.e;
            continuation.d(j_2.a(k_2.a(e)));
            // Always throws e after resuming continuation with it, so callers never return
            // normally.
            throw e;
        } catch (Throwable temp) {
            throw rethrow(temp);
        }
    }

    public static void startCoroutineSafely$default(p_2 block, Object receiver, d_2 completion, l_2 onCancellation, int mask, Object marker) {
        // Bit 4 of mask means onCancellation was omitted, so it defaults to null.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineSafely(block, receiver, completion, onCancellation);
    }

    /**
     * The unchecked cast lets any Throwable, checked ones included, be thrown without declaring
     * it; the return type only allows callers to write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
