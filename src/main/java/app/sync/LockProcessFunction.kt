/*
 * Checks the result of a lock select clause. It throws IllegalStateException naming the owner when
 * the result is Empty.locked, otherwise returns the mutex.
 */
package app.sync

class LockProcessFunction : (Mutex, Any?, Any?) -> Mutex {
    override operator fun invoke(mutex: Mutex, owner: Any?, select: Any?): Mutex {
        if (select == Empty.locked) {
            throw IllegalStateException(("This mutex is already locked by the specified owner: $owner").toString())
        }
        return mutex
    }

    companion object {
        val instance = LockProcessFunction()
    }
}
