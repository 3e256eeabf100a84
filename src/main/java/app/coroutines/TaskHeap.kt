/*
 * Keeps HeapNode elements in an array-backed binary min-heap ordered by their compareTo, with the
 * root at slot 0 and the children of slot i at 2i+1 and 2i+2. The element count lives in a
 * volatile field that is reached only through the onRegister updater. Each node stores its owning
 * heap and its slot index, and swap keeps that index in step, so callers can remove a node by its
 * index.
 */
package app.coroutines

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import app.eventloop.HeapNode
import app.eventloop.HeapOwner

open class TaskHeap {

    @Volatile
    private var `_size$volatile` = 0

    @JvmField
    var heap: Array<HeapNode?>? = null

    fun insert(node: HeapNode) {
        node.setHeap(this as HeapOwner)
        var h = heap
        if (h == null) {
            h = Array(4) { null }
            heap = h
        } else if (onRegister[this] >= h.size) {
            h = h.copyOf(onRegister[this] * 2)
            heap = h
        }
        val i = onRegister[this]
        onRegister[this] = i + 1
        h[i] = node
        node.index = i
        siftUp(i)
    }

    fun removeAt(index: Int): HeapNode {
        val h = heap!!
        // After the decrement the count names the last occupied slot. That node moves into index
        // and is sifted up or down, and the removed node ends up in the freed slot.
        onRegister[this] = onRegister[this] - 1
        if (index < onRegister[this]) {
            swap(index, onRegister[this])
            val p = (index - 1) / 2
            if (index > 0 && h[index]!!.compareTo(h[p]!!) < 0) {
                swap(index, p)
                siftUp(p)
            } else {
                // Sift the moved node down, always towards the smaller child.
                var i = index
                while (true) {
                    var j = 2 * i + 1
                    if (j >= onRegister[this]) break

                    j += 1
                    if (j >= onRegister[this] || h[j]!!.compareTo(h[j - 1]!!) >= 0) {
                        j--
                    }
                    if (h[i]!!.compareTo(h[j]!!) <= 0) break

                    swap(i, j)
                    i = j
                }
            }
        }
        val last = h[onRegister[this]]!!
        last.setHeap(null)
        // An index of -1 marks the node as belonging to no heap.
        last.index = -1
        h[onRegister[this]] = null
        return last
    }

    fun siftUp(i0: Int) {
        var i = i0
        while (i > 0) {
            val h = heap!!
            val p = (i - 1) / 2
            if (h[p]!!.compareTo(h[i]!!) <= 0) break
            swap(i, p)
            i = p
        }
    }

    fun swap(i: Int, j: Int) {
        val h = heap!!
        val old = h[j]!!
        val new = h[i]!!
        h[i] = old
        h[j] = new
        old.index = i
        new.index = j
    }

    companion object {
        @JvmField
        val onRegister: AtomicIntegerFieldUpdater<TaskHeap> =
            AtomicIntegerFieldUpdater.newUpdater(TaskHeap::class.java, "_size\$volatile")
    }
}
