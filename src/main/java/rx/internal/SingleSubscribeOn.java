/*
 * Subscribes to a Single's source on a given Scheduler instead of the calling thread. The observer
 * is handed downstream before scheduling, and the scheduled task subscribes it to the source.
 * Results then pass straight through on whatever thread the source signals. Two Disposables are
 * tracked, the upstream one in the observer's own reference and the scheduled task in task, and
 * dispose cancels both.
 */
package rx.internal;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;

public final class SingleSubscribeOn extends Single {

    public final SingleSource source;

    public final Scheduler scheduler;

    public SingleSubscribeOn(SingleSource source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }


    @Override
    public void subscribeActual(SingleObserver obs) {
        SubscribeOnObserver sos = new SubscribeOnObserver(obs, source);
        // onSubscribe comes first so downstream can dispose before the source is ever subscribed.
        obs.onSubscribe(sos);

        Disposable handle = this.scheduler.scheduleDirect(sos);

        // If dispose already ran, replace disposes this handle at once, cancelling the scheduled
        // subscription.
        sos.task.replace(handle);
    }

    public static final class SubscribeOnObserver extends AtomicReference implements SingleObserver, Disposable, Runnable {

        public final SingleObserver downstream;

        public final SingleSource source;

        public final SequentialDisposable task;

        public SubscribeOnObserver(SingleObserver actual, SingleSource source) {
            this.downstream = actual;
            this.source = source;
            this.task = new SequentialDisposable();
        }


        @Override
        public void onSuccess(Object value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            task.dispose();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void run() {
            // Runs on the scheduler's thread; this is where the source is actually subscribed.
            source.subscribe(this);
        }


    }

}
