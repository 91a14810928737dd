package app.flow2;

public abstract class FlowCollect {
    public static final Object collectOnce(FlowCollector $this$collectOnce, Flow flow, rc.d_2 continuation) {
        FlowKt.ensureActive($this$collectOnce);
        Object result = flow.collect($this$collectOnce, continuation);
        // A result identical to sc.c_2.e() is passed through unchanged; anything else becomes
        // oc.p_2.a.
        if (result == sc.c_2.e()) {
            return result;
        }
        return oc.p_2.a;
    }
}
