package app.flow2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Slot state: null when free, NONE when allocated and idle, PENDING when an update arrived with no
 * waiter, otherwise the parked kd.n_2.
 */
public final class SharedFlowSlot extends od.d_2 {

    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(SharedFlowSlot.class, Object.class, "_state$volatile");
    public static final AtomicReferenceFieldUpdater getUpdater() {
        return getStateUpdater();
    }

    public static final AtomicReferenceFieldUpdater getStateUpdater() {
        return stateUpdater;
    }

    private volatile Object _state$volatile;

    @Override
    public boolean a(Object value) {
        return allocate((StateValueBox) value);
    }

    @Override
    public rc.d_2[] b(Object value) {
        return release((StateValueBox) value);
    }

    public boolean allocate(StateValueBox slot) {
        // Only a free (null) slot can be taken; a slot in use returns false.
        if (getStateUpdater().get(this) != null) return false;
        getStateUpdater().set(this, FlowStates.getNone());
        return true;
    }

    public final Object await(rc.d_2 continuation) {
        kd.n_2 cont = new kd.n_2(sc.b_2.c(continuation), 1);
        cont.G();
        // Parks only while the state is still NONE; if an update is already PENDING, the
        // continuation is resumed at once so that update is not missed.
        if (!getUpdater().compareAndSet(this, FlowStates.getNone(), cont)) {
            Object result = oc.j_2.a(oc.p_2.a);
            cont.d(result);
        }

        Object result2 = cont.A();
        if (result2 == sc.c_2.e()) {
            tc.h_2.c(continuation);
        }

        if (result2 == sc.c_2.e()) return result2;
        return oc.p_2.a;
    }

    public rc.d_2[] release(StateValueBox slot) {
        getStateUpdater().set(this, null);
        return od.c_2.a;
    }

    public final void wakeUp() {
        AtomicReferenceFieldUpdater updater = getStateUpdater();
        // Retries after a lost compareAndSet, since the state may change between the get and the
        // swap.
        while (true) {
            Object s = updater.get(this);
            if (s == null) return;
            if (s == FlowStates.getPending()) return;

            // No waiter yet: remember that an update is pending
            if (s == FlowStates.getNone()) {
                if (!getStateUpdater().compareAndSet(this, s, FlowStates.getPending())) continue;
                return;
            }

            // A suspended waiter: reset the slot and resume it
            if (getStateUpdater().compareAndSet(this, s, FlowStates.getNone())) {
                rc.d_2 waiter = (kd.n_2) s;
                waiter.d(oc.j_2.a(oc.p_2.a));
                return;
            }
        }
    }

    public final boolean cancelPending() {
        // Resets to NONE and reports whether an update was PENDING since the last check.
        Object prev = getStateUpdater().getAndSet(this, FlowStates.getNone());
        bd.m_2.b(prev);
        return prev == FlowStates.getPending();
    }
}
