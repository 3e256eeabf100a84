/*
 * Iterates in one of two modes. Over a plain iterator it wraps each item in an IndexedValue
 * numbered from 0. Over a SkipSource it lazily drops the first count items, then yields the rest
 * unchanged. skipCount is the next index in the first mode and the number of items left to drop in
 * the second.
 */
package app.readonly

class CollectionIterator private constructor (
    private val mode: Int,
    private val source: Iterator<Any?>,
    private var skipCount: Int,
) : Iterator<Any?> {
    constructor(iterator: Iterator<Any?>): this(0, iterator, 0)
    constructor(collection: SkipSource): this(1, collection.items.iterator(), collection.count)

    override fun hasNext(): Boolean {
        return if (mode == 0)
            source.hasNext()
        else {
            var c = skipCount
            var b = source
            while (c > 0 && b.hasNext()) {
                b.next()
                c -= 1
            }
            skipCount = c
            b.hasNext()
        }
    }
    override fun next(): Any? {
        if (mode == 0) {
            val c = skipCount
            skipCount = c + 1
            // c is negative only once the index has wrapped past Int.MAX_VALUE.
            if (c < 0)
                throwIndexOverflow()
            return IndexedValue(c, source.next())
        } else {
            var c = skipCount
            var b = source
            while (c > 0 && b.hasNext()) {
                b.next()
                c -= 1
            }
            skipCount = c
            return b.next()
        }
    }
}
