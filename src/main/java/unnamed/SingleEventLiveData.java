/*
 * Wraps each observer so that a value given to setValue is delivered once. setValue raises the
 * pending flag, and the first wrapped observer to run clears it and receives the value.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData that hands each newly set value to its observers only once.
 */
public final class SingleEventLiveData extends MutableLiveData {
    /**
     * Shared by every registered observer, so when several observe, only the first one called
     * after a set receives the value.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        super.observe(owner, t -> {
            SingleEventLiveData.dispatch(SingleEventLiveData.this, observer, t);
        });
    }

    public static final void dispatch(SingleEventLiveData this$0, Observer $observer, Object t) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($observer, "$observer");
        // compareAndSet clears the flag atomically, so a later redelivery of the same value, such
        // as to an observer that becomes active again, finds it false and is skipped.
        if (this$0.pending.compareAndSet(true, false)) {
            $observer.onChanged(t);
        }
    }

    @Override
    public void setValue(Object t) {
        // The flag is raised before super.setValue dispatches, so the wrappers see it set.
        this.pending.set(true);
        super.setValue(t);
    }

}
