package heap

import collections.BinaryHeap

/**
 * The heap a [HeapNode] belongs to while it is stored.
 */
open class Heap : BinaryHeap()
