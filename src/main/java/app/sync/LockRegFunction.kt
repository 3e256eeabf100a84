/*
 * Registers a lock select clause on a mutex. An owner that already holds the lock gets
 * Empty.locked reported straight away; otherwise a SelectRegistration runs or is queued.
 */
package app.sync

import select.AnimatedViewState

class LockRegFunction : (Mutex, AnimatedViewState, Any?) -> Unit {

    override operator fun invoke(mutex: Mutex, select: AnimatedViewState, owner: Any?) {
        if (owner != null && mutex.holdsLock(owner)) {
            select.selectInRegistrationPhase(Empty.locked)
            return
        }
        val node: SelectRegistration = SelectRegistration(mutex, select, owner)
        // Take a permit if one is free, otherwise queue the select; retry when queueing fails.
        while (true) {
            // getAndDecrement returns the value before the decrement. For example, 1 means a
            // permit was free and is now taken, while 0 or less means it must queue.
            val curState: Int = SemaphoreBase.permitsUpdater.getAndDecrement(mutex)
            if (curState <= mutex.permits) {
                if (curState > 0) {
                    node.run(Unit)
                    return
                }
                if (mutex.enqueueSelect(node)) {
                    return
                }
            }
        }
    }

    companion object {
        val instance = LockRegFunction()
    }
}
