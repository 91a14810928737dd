/*
 * Turns a suspending block into a SuspendingFlow that runs the block when it is collected.
 */
package app.flow2;

import kotlin.jvm.functions.Function2;

public abstract class FlowBuilders {
    public static final Flow createFlow(Function2 block) {
        return new SuspendingFlow(block);
    }
}
