/*
 * Builds a SemaphoreSegment from id and the previous segment, passing 0 as the third constructor
 * argument.
 */
package app.sync

class SemaphoreSegmentFactory : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override operator fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(id, prev, 0)
    }

    companion object {
        val instance = SemaphoreSegmentFactory()
    }
}
