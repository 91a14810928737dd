package app.flow2;

import pd.h0_2;

/**
 * NONE and PENDING are compared by identity in SharedFlowSlot, so only these two instances may be
 * used.
 */
public abstract class FlowStates {
    public static final h0_2 NONE = new h0_2("NONE");
    public static final h0_2 PENDING = new h0_2("PENDING");

    public static final MutableValueFlow wrap(Object $this$wrap) {
        // null values are stored as the null surrogate
        return new StateValueBox($this$wrap == null ? od.h_2.a : $this$wrap);
    }

    public static final h0_2 getNone() {
        return NONE;
    }

    public static final h0_2 getPending() {
        return PENDING;
    }
}
