package rx.internal;

import java.util.concurrent.atomic.AtomicReference;

import reactive.Mapper;
import reactive.Observer;
import reactive.Source;
import reactive.Task;
import handle.Handle;
import handles.Handles;
import handles.SequentialHandle;

public final class SingleSubscribeOn extends Task {

    public final Source source;

    public final Mapper scheduler;

    public SingleSubscribeOn(Source source, Mapper scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }


    @Override
    public void subscribeObserver(Observer obs) {
        SubscribeOnObserver sos = new SubscribeOnObserver(obs, source);
        // Downstream gets its handle before the subscribe is scheduled, so it can dispose while
        // the subscribe is still pending.
        obs.onSubscribe(sos);

        Handle handle = this.scheduler.schedule(sos);

        // Keeping the schedule handle lets dispose cancel a subscribe that has not run yet.
        sos.task.replace(handle);
    }

    public static final class SubscribeOnObserver extends AtomicReference implements Observer, Handle, Runnable {

        public final Observer downstream;

        public final Source source;

        public final SequentialHandle task;

        public SubscribeOnObserver(Observer actual, Source source) {
            this.downstream = actual;
            this.source = source;
            this.task = new SequentialHandle();
        }


        @Override
        public void onSuccess(Object value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onSubscribe(Handle d) {
            Handles.setOnce(this, d);
        }

        @Override
        public void dispose() {
            // Cancels the upstream and also the scheduled subscribe.
            Handles.dispose(this);
            task.dispose();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void run() {
            // Runs on the scheduler, so the source is subscribed there and not on the caller's
            // thread.
            source.subscribe(this);
        }


    }

}
