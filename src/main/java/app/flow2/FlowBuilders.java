package app.flow2;

import ad.p_2;

public abstract class FlowBuilders {
    /**
     * Each call wraps block in a new SuspendingFlow; block runs again on every collectSafely call.
     */
    public static final Flow createFlow(p_2 block) {
        return new SuspendingFlow(block);
    }
}
