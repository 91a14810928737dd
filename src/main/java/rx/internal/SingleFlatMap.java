package rx.internal;

import java.util.concurrent.atomic.AtomicReference;

import reactive.Mapper;
import reactive.Observer;
import reactive.Source;
import reactive.Task;
import handle.Handle;
import handles.Handles;

/**
 * Passes the source's success or error downstream, but only after the mapper has scheduled the
 * delivery.
 */
public final class SingleFlatMap extends Task {

    public final Source source;

    public final Mapper mapper;

    public SingleFlatMap(Source source, Mapper mapper) {
        this.source = source;
        this.mapper = mapper;
    }


    @Override
    public void subscribeObserver(Observer observer) {
        source.subscribe(new SingleFlatMapObserver(observer, mapper));
    }

    public static final class SingleFlatMapObserver
            extends AtomicReference
            implements Observer, Handle, Runnable {

        public final Observer downstream;

        public final Mapper mapper;

        public Object value;
        public Throwable error;

        public SingleFlatMapObserver(Observer actual, Mapper mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Handle d) {
            // Only the first upstream handle is accepted. Downstream receives this observer, so
            // disposing it reaches upstream.
            if (Handles.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(Object value) {
            // The value is stored before scheduling so that run reads it. The schedule handle then
            // replaces the upstream handle, so disposing cancels a pending delivery.
            this.value = value;
            Handle handle = mapper.schedule(this);
            Handles.replace(this, handle);
        }

        @Override
        public void onError(Throwable e) {
            this.error = e;
            Handle handle = mapper.schedule(this);
            Handles.replace(this, handle);
        }

        @Override
        public void dispose() {
            Handles.dispose(this);
        }

        @Override
        public void run() {
            // A non-null error wins. Otherwise success is delivered, even when the value is null.
            Throwable error = this.error;
            if (error != null) {
                downstream.onError(error);
            } else {
                downstream.onSuccess(value);
            }
        }
    }
}
