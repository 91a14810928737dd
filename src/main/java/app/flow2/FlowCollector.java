/*
 * Receives flow values, one emit call at a time, from a flow's collect.
 */
package app.flow2;

public interface FlowCollector {
    Object emit(Object value, kotlin.coroutines.Continuation continuation);
}
