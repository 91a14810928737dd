/*
 * Hands out and takes back per-collector slots for a shared flow, with every change made under a
 * lock on this object. allocateSlot creates the slot array lazily and doubles it when all slots
 * are taken. It then scans round-robin from the last stopping point until a slot accepts
 * allocation. freeSlot returns a slot and resumes the continuations that slot yields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPE_PARAMETER_BOUND")

package app.cache.od

import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot

@Suppress("UNCHECKED_CAST")
abstract class AbstractSharedFlow<S : AbstractSharedFlowSlot<*>> {
    var slots: Array<S?>? = null // allocated when needed
        private set
    private var collectorCount = 0
    private var nextSlotIndex = 0

    abstract fun createSlot(): S
    abstract fun createSlotArray(size: Int): Array<S?>

    fun allocateSlot(): S {
        lateinit var newSlot: S
        synchronized(this) {
            var curSlots = slots
            if (curSlots == null) { // lazily create slots array
                curSlots = createSlotArray(2)
                slots = curSlots
            } else if (collectorCount >= curSlots.size) {
                curSlots = curSlots.copyOf(2 * curSlots.size)
                slots = curSlots
            }
            var index = nextSlotIndex // start from last index
            do {
                newSlot = curSlots[index] ?: createSlot().also { curSlots[index] = it }
                index++; if (index >= curSlots.size) index = 0  // wrap around
            } while (!(newSlot as AbstractSharedFlowSlot<Any>).allocateLocked(this)) // search for free slot, break when allocated
            // The next search starts just past the slot taken here, so the slots are reused in
            // rotation.
            nextSlotIndex = index
            collectorCount++
        }
        return newSlot
    }

    fun freeSlot(slot: S) = synchronized(this) {
        collectorCount--
        if (collectorCount == 0) nextSlotIndex = 0
        (slot as AbstractSharedFlowSlot<Any>).freeLocked(this) // continuations to resume, resumed outside of the sync block
    }.forEach { it?.resumeWith(Result.success(Unit)) }
}
