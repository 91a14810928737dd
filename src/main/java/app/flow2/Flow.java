/*
 * Stream contract: collect delivers values to a collector and may suspend through the
 * continuation.
 */
package app.flow2;

public interface Flow {
    Object collect(FlowCollector collector, kotlin.coroutines.Continuation continuation);
}
