/*
 * Coordinates one collector with incoming updates through a single atomically updated state field.
 * allocate moves a free slot to NONE, and await parks the collector in the slot unless an update
 * is already pending. wakeUp either marks the slot PENDING or resumes the parked continuation,
 * cancelPending clears a pending mark, and release frees the slot. wakeUp and await change the
 * state only through compare-and-set, so a lost race is detected and retried instead of
 * overwriting the other thread's change.
 */
package app.flow2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Slot state: null when free, NONE when allocated and idle, PENDING when an update arrived with no
 * waiter, otherwise the parked kotlinx.coroutines.CancellableContinuationImpl.
 */
public final class SharedFlowSlot extends kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot {

    /**
     * The field name string must match the volatile field below exactly; renaming that field makes
     * class initialisation fail.
     */
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(SharedFlowSlot.class, Object.class, "_state$volatile");
    public static final AtomicReferenceFieldUpdater getUpdater() {
        return getStateUpdater();
    }

    public static final AtomicReferenceFieldUpdater getStateUpdater() {
        return stateUpdater;
    }

    private volatile Object _state$volatile;

    @Override
    public boolean allocateLocked(Object value) {
        return allocate((StateValueBox) value);
    }

    @Override
    public kotlin.coroutines.Continuation[] freeLocked(Object value) {
        return release((StateValueBox) value);
    }

    public boolean allocate(StateValueBox slot) {
        // Only a free slot can be taken; a second allocate returns false and leaves the state as
        // it was.
        if (getStateUpdater().get(this) != null) return false;
        getStateUpdater().set(this, FlowStates.getNone());
        return true;
    }

    public final Object await(kotlin.coroutines.Continuation continuation) {
        kotlinx.coroutines.CancellableContinuationImpl cont = new kotlinx.coroutines.CancellableContinuationImpl(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation), 1);
        cont.initCancellability();
        // If the state is no longer NONE, for example PENDING, the update has already happened.
        // The continuation is then resumed at once, and getResult returns Unit instead of
        // suspending.
        if (!getUpdater().compareAndSet(this, FlowStates.getNone(), cont)) {
            Object result = kotlin.Unit.INSTANCE;
            cont.resumeWith(result);
        }

        Object result2 = cont.getResult();
        if (result2 == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            kotlin.coroutines.jvm.internal.DebugProbesKt.probeCoroutineSuspended(continuation);
        }

        if (result2 == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result2;
        return kotlin.Unit.INSTANCE;
    }

    public kotlin.coroutines.Continuation[] release(StateValueBox slot) {
        getStateUpdater().set(this, null);
        return kotlinx.coroutines.flow.internal.AbstractSharedFlowKt.EMPTY_RESUMES;
    }

    public final void wakeUp() {
        AtomicReferenceFieldUpdater updater = getStateUpdater();
        while (true) {
            Object s = updater.get(this);
            if (s == null) return;
            // A pending mark already covers any number of later updates, so repeated wakeUps
            // before the next await collapse into one.
            if (s == FlowStates.getPending()) return;

            // No waiter yet: remember that an update is pending
            if (s == FlowStates.getNone()) {
                if (!getStateUpdater().compareAndSet(this, s, FlowStates.getPending())) continue;
                return;
            }

            // A suspended waiter: reset the slot and resume it
            if (getStateUpdater().compareAndSet(this, s, FlowStates.getNone())) {
                kotlin.coroutines.Continuation waiter = (kotlinx.coroutines.CancellableContinuationImpl) s;
                // Only the thread whose compare-and-set succeeded gets here, so the waiter is
                // resumed once.
                waiter.resumeWith(kotlin.Unit.INSTANCE);
                return;
            }
        }
    }

    public final boolean cancelPending() {
        Object prev = getStateUpdater().getAndSet(this, FlowStates.getNone());
        // Throws if the slot was free, so call this only on an allocated slot. Example: PENDING
        // becomes NONE and the result is true, while NONE stays NONE and the result is false.
        kotlin.jvm.internal.Intrinsics.checkNotNull(prev);
        return prev == FlowStates.getPending();
    }
}
