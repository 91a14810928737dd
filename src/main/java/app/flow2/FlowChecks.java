/*
 * Collector check hook that ensureActive calls before emitAll collects a flow.
 */
package app.flow2;

public abstract class FlowChecks {
    public static final void checkCollector(FlowCollector $this$checkCollector) {
    }
}
