package app.flow

import app.action.SuspendAction
import app.flow1.Flow
import app.flow2.Flow as FlowOut

/**
 * A wrapper flow that delegates to another flow.
 */
class DelegatingFlow(private val delegate: Flow) : Flow {

    /**
     * Each value the collector returns must be a MutableSnapshot. Any other type throws
     * ClassCastException here, before it is sealed.
     */
    override suspend fun collect(collector: SuspendAction): Any? {
        return delegate.collect { value ->
            val result = collector(value)
            // The transformed value is sealed before it is handed back
            (result as MutableSnapshot).seal()
            result
        }
    }

    override fun getContext(): FlowOut {
        return delegate.getContext()
    }
}
