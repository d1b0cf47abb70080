/*
 * Keeps HeapNode objects in an array-backed binary min-heap ordered by compareTo, where each node
 * records its own slot in index and its owning heap, so removeAt can drop any node in place. add
 * appends and sifts up; removeAt moves the last node into the hole and sifts it up or down; swap
 * keeps every stored index in step with the array.
 */
package collections

import java.util.Arrays
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import heap.Heap
import heap.HeapNode

open class BinaryHeap {

    // Element count, only accessed through sizeUpdater
    @Volatile
    private var `_size$volatile` = 0

    @JvmField
    var items: Array<HeapNode?>? = null

    fun add(node: HeapNode) {
        node.heap = this as Heap

        if (items == null) {
            // Storage starts at four slots on the first add and doubles when full, so a fifth add
            // grows it from 4 to 8.
            items = arrayOfNulls(4)
        } else if (sizeUpdater.get(this) >= items!!.size) {
            items = Arrays.copyOf(items!!, sizeUpdater.get(this) * 2)
        }

        items!![sizeUpdater.get(this)] = node
        node.index = sizeUpdater.get(this)

        sizeUpdater.incrementAndGet(this)
        siftUp(sizeUpdater.get(this) - 1)
    }

    fun removeAt(position: Int): HeapNode {
        // Fails before the size changes when no storage was ever allocated
        items!!
        // Shrinking first makes the size equal the slot of the last node, so with 5 nodes,
        // removing position 1 swaps slots 1 and 4 and later clears slot 4.
        sizeUpdater.decrementAndGet(this)
        var index = position
        if (index < sizeUpdater.get(this)) {
            swap(index, sizeUpdater.get(this))
            val parent = (index - 1) / 2
            // In a valid heap the moved node either rises, when smaller than its parent, or sinks,
            // never both.
            if (index > 0 && items!![index]!!.compareTo(items!![parent]!!) < 0) {
                swap(index, parent)
                siftUp(parent)
            } else {
                while (true) {
                    var child = 2 * index + 1
                    if (child >= sizeUpdater.get(this))
                        break

                    val right = 2 * index + 2
                    // Takes the smaller child, so the swap keeps the heap rule in both subtrees.
                    child = if (right < sizeUpdater.get(this) && items!![right]!!.compareTo(items!![child]!!) < 0)
                        right
                    else
                        child

                    if (items!![index]!!.compareTo(items!![child]!!) > 0) {
                        swap(index, child)
                        index = child
                    } else {
                        break
                    }
                }
            }
        }
        // The removed node now sits just past the end; it gets its heap link and index reset and
        // its slot is nulled.
        val removed = items!![sizeUpdater.get(this)]
        removed!!.heap = null
        removed.index = -1
        items!![sizeUpdater.get(this)] = null
        return removed
    }

    fun siftUp(start: Int) {
        var index = start
        while (index > 0) {
            val parent = (index - 1) / 2
            if (items!![parent]!!.compareTo(items!![index]!!) <= 0)
                break
            swap(index, parent)
            index = parent
        }
    }

    fun swap(i: Int, j: Int) {
        val t = items!![i]!!
        items!![i] = items!![j]!!
        items!![j] = t
        items!![i]!!.index = i
        items!![j]!!.index = j
    }

    companion object {
        @JvmField
        val sizeUpdater: AtomicIntegerFieldUpdater<BinaryHeap> = AtomicIntegerFieldUpdater.newUpdater(
            BinaryHeap::class.java, "_size\$volatile"
        )
    }
}
