package app.flow2;

public abstract class FlowCollect {
    public static final Object collectOnce(FlowCollector $this$collectOnce, Flow flow, kotlin.coroutines.Continuation continuation) {
        FlowKt.ensureActive($this$collectOnce);
        Object result = flow.collect($this$collectOnce, continuation);
        // A result identical to COROUTINE_SUSPENDED is passed through unchanged; anything else becomes
        // Unit.INSTANCE.
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return kotlin.Unit.INSTANCE;
    }
}
