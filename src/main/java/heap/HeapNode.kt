package heap

/**
 * An element of a [Heap]. The heap sets [heap] and [index] as the node moves, and clears them
 * (null and -1) when the node is taken out.
 */
interface HeapNode : Comparable<HeapNode> {
    var heap: Heap?

    var index: Int
}
