/*
 * Static entry points for flows that forward unchanged to FlowOperators, FlowTransforms,
 * FlowCollect, FlowChecks, FlowTerminals and FlowBuilders; they hold no state and add no logic.
 */
package app.flow2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class FlowKt {
    public static final Flow buffer(Flow $this$buffer, Function3 parsedOptions) {
        return FlowOperators.buffer($this$buffer, parsedOptions);
    }

    public static final Object collectInto(Flow $this$collectInto, FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        return FlowOperators.collectInto($this$collectInto, collector, continuation);
    }

    public static final Flow transform(Flow $this$transform, Function2 transformer) {
        return FlowTransforms.transform($this$transform, transformer);
    }

    /**
     * Routes through collectOnce, so the collector check runs before the flow is collected into
     * it.
     */
    public static final Object emitAll(FlowCollector $this$emitAll, Flow flow, kotlin.coroutines.Continuation continuation) {
        return FlowCollect.collectOnce($this$emitAll, flow, continuation);
    }

    public static final void ensureActive(FlowCollector $this$ensureActive) {
        FlowChecks.checkCollector($this$ensureActive);
    }

    public static final Object collectFirst(Flow $this$collectFirst, kotlin.coroutines.Continuation continuation) {
        return FlowTerminals.collectFirst($this$collectFirst, continuation);
    }

    /**
     * Every call wraps the block in a new SuspendingFlow.
     */
    public static final Flow flow(Function2 block) {
        return FlowBuilders.createFlow(block);
    }
}
