/*
 * Moves delivery of a Single's result onto a given Scheduler. The observer stores the success
 * value or the error, schedules itself, and run then passes the stored signal downstream on the
 * scheduler's thread. One AtomicReference slot holds the upstream Disposable until a signal
 * arrives and the scheduled task afterwards, so dispose cancels whichever is current.
 */
package rx.internal;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class SingleFlatMap extends Single {

    public final SingleSource source;

    public final Scheduler mapper;

    public SingleFlatMap(SingleSource source, Scheduler mapper) {
        this.source = source;
        this.mapper = mapper;
    }


    @Override
    public void subscribeActual(SingleObserver observer) {
        source.subscribe(new SingleFlatMapObserver(observer, mapper));
    }

    public static final class SingleFlatMapObserver
            extends AtomicReference
            implements SingleObserver, Disposable, Runnable {

        public final SingleObserver downstream;

        public final Scheduler mapper;

        public Object value;
        public Throwable error;

        public SingleFlatMapObserver(SingleObserver actual, Scheduler mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce rejects a second upstream, so downstream receives onSubscribe only once.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(Object value) {
            this.value = value;
            Disposable handle = mapper.scheduleDirect(this);
            // replace swaps in the scheduled task without disposing the finished upstream;
            // disposing after this cancels the pending delivery.
            DisposableHelper.replace(this, handle);
        }

        @Override
        public void onError(Throwable e) {
            this.error = e;
            Disposable handle = mapper.scheduleDirect(this);
            DisposableHelper.replace(this, handle);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }

        @Override
        public void run() {
            Throwable error = this.error;
            // Error is checked first; a Single signals only one of onSuccess or onError, so only
            // one field is ever set.
            if (error != null) {
                downstream.onError(error);
            } else {
                downstream.onSuccess(value);
            }
        }
    }
}
