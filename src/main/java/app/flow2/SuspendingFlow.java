/*
 * Flow whose collection calls the stored block with the collector and the continuation, passing
 * COROUTINE_SUSPENDED up unchanged and turning any other result into Unit.
 */
package app.flow2;

import kotlin.jvm.functions.Function2;

public final class SuspendingFlow extends AbstractFlow {
    public final Function2 block;

    public SuspendingFlow(Function2 block2) {
        this.block = block2;
    }

    @Override
    public Object collectSafely(FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        Object result = this.block.invoke(collector, continuation);
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return kotlin.Unit.INSTANCE;
    }
}
