package app.flow2;

import ad.p_2;

public final class SuspendingFlow extends AbstractFlow {
    public final p_2 block;

    public SuspendingFlow(p_2 block2) {
        this.block = block2;
    }

    @Override
    public Object collectSafely(FlowCollector collector, rc.d_2 continuation) {
        // The collector is handed straight to block, then the result is mapped the same way as in
        // collectOnce.
        Object result = this.block.k(collector, continuation);
        if (result == sc.c_2.e()) {
            return result;
        }
        return oc.p_2.a;
    }
}
