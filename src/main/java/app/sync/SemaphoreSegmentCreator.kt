/*
 * Creates a new SemaphoreSegment for the given id, linked to prev, with 0 as its third argument.
 */
package app.sync

class SemaphoreSegmentCreator : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override operator fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(id, prev, 0)
    }

    companion object {
        val instance = SemaphoreSegmentCreator()
    }
}
