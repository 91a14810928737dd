package coroutine;

import ad.p_2;

import util.z_2;

import kd.a0_2;
import kd.z1_2;

import oc.j_2;
import oc.k_2;

import pd.d0_2;
import pd.l0_2;

import rc.d_2;
import rc.g_2;

import app.coroutine.c_2;

import tc.h_2;

public abstract class CoroutineRunnerKt {
    public static final Object invokeSuspendAndGet(d0_2 continuation, Object envelope, p_2 block) {
        try {
            Object result;
            Object outcome;
            try {
                if (!(block instanceof tc.a_2)) {
                    result = sc.b_2.d(block, envelope, continuation);
                } else {
                    p_2 block2 = (p_2) z_2.a(block, 2);
                    result = block2.k(envelope, continuation);
                }
            } catch (Throwable temp) {
                // Exceptions from the block are wrapped and passed to d0 like a normal result
                // instead of being thrown here.
                result = new a0_2(temp, false, 2, null);
            }
            // When the block returns the c_2.e() marker, that marker is returned unchanged and
            // continuation is not touched.
            if (result == c_2.e()) {
                outcome = c_2.e();
            } else {
                Object state = continuation.d0(result);
                if (state == z1_2.b) {
                    outcome = c_2.e();
                } else {
                    if (state instanceof a0_2) {
                        throw ((a0_2) state).a;
                    }
                    outcome = z1_2.h(state);
                }
            }
            return outcome;
        } catch (Throwable temp2) {
            throw rethrow(temp2);
        }
    }

    public static final void runSuspendBlock(p_2 block, Object receiver, d_2 completion) {
        Object result;
        d_2 c = h_2.a(completion);
        try {
            g_2 context = completion.e();
            // The state taken here is restored in finally, even when the block throws.
            Object threadState = l0_2.c(context, null);
            try {
                if (!(block instanceof tc.a_2)) {
                    result = sc.b_2.d(block, receiver, c);
                } else {
                    p_2 block2 = (p_2) z_2.a(block, 2);
                    result = block2.k(receiver, c);
                }
            } finally {
                l0_2.a(context, threadState);
            }
        } catch (Throwable throwable) {
            j_2.a_2 companion = j_2.e;
            c.d(j_2.a(k_2.a(throwable)));
            return;
        }
        // A c_2.e() marker result does not resume c here.
        if (result != c_2.e()) {
            c.d(j_2.a(result));
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
