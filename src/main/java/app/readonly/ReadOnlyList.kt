/*
 * Implements List equality, hashing and search for an abstract read-only list by walking
 * iterator(), an ElementIterator over the list; positional iterators and subList hand the list to
 * ReadOnlyListIterator and ReadOnlySubList.
 */
package app.readonly

abstract class ReadOnlyList : ReadOnlyCollection, List<Any?> {
    constructor(): super()
    // The argument is ignored.
    constructor(@Suppress("UNUSED_PARAMETER") marker: Int): super()

    override fun equals(other: Any?): Boolean {
        if (other === this)
            return true
        if (other !is List<*>)
            return false
        // Equal sizes let the loop call b.next() without checking hasNext.
        if (other.size != size)
            return false
        val b = other.iterator()
        for (item in iterator()) {
            if (item != b.next())
                return false
        }
        return true
    }
    override fun hashCode(): Int {
        var i = 1
        for (item in iterator())
            // Null items add 0 through Kotlin's Any?.hashCode(): [1, null] gives 31*1+1 = 32, then
            // 31*32+0 = 992.
            i = (31 * i + item.hashCode())
        return i
    }
    override fun indexOf(element: Any?): Int {
        var i = 0
        for (item in iterator()) {
            if (item == element)
                return i
            i += 1
        }
        return -1
    }
    override fun iterator(): Iterator<Any?> = ElementIterator(this)
    override fun lastIndexOf(element: Any?): Int {
        val b = listIterator(size)
        while (b.hasPrevious()) {
            if (b.previous() == element)
                // After previous(), nextIndex() is the index of the element just returned, so the
                // last match's index comes back.
                return b.nextIndex()
        }
        return -1
    }
    override fun listIterator(): ListIterator<Any?> = ReadOnlyListIterator(this, 0)
    override fun subList(fromIndex: Int, toIndex: Int): List<Any?> = ReadOnlySubList(this, fromIndex, toIndex)
    override fun listIterator(index: Int): ListIterator<Any?> = ReadOnlyListIterator(this, index)
    companion object {
        private const val maxArraySize = 2147483639
    }
}
