/*
 * Holds the NONE and PENDING markers that SharedFlowSlot compares by identity, and boxes a value
 * into a StateValueBox through wrap.
 */
package app.flow2;

import kotlinx.coroutines.internal.Symbol;

public abstract class FlowStates {
    public static final Symbol NONE = new Symbol("NONE");
    public static final Symbol PENDING = new Symbol("PENDING");

    public static final MutableValueFlow wrap(Object $this$wrap) {
        // null values are stored as the null surrogate
        return new StateValueBox($this$wrap == null ? kotlinx.coroutines.flow.internal.NullSurrogateKt.NULL : $this$wrap);
    }

    public static final Symbol getNone() {
        return NONE;
    }

    public static final Symbol getPending() {
        return PENDING;
    }
}
