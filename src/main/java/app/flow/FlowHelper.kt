package app.flow

import app.action.SuspendAction
import app.flow1.Flow

/**
 * Updates a flow by handing a mutable copy of its current value
 * to the given action and storing that copy.
 */
object FlowHelper {

    suspend fun collectSafely(
        flow: Flow,
        action: SuspendAction
    ): Any? {
        // Items must be Snapshots. The action edits a mutable copy, and that copy is returned in
        // place of the item.
        return flow.collect { item ->
            val mutable = (item as Snapshot).toMutable()
            action(mutable)
            mutable
        }
    }
}
