/*
 * Cancellation that carries a marker value identifying which flow collection aborted it; it skips
 * stack trace capture, so throwing it stays cheap.
 */
package app.cache.od;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
    public final transient Object value;

    public AbortFlowException(Object value) {
        super("Flow was aborted, no more elements needed");
        this.value = value;
    }

    @Override
    public Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
