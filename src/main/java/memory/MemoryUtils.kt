package memory

import event.DetailEvents

/** The viewer's shared list and page (DetailEvents) under the names the file viewer uses. */
object MemoryUtils {
    val mediaItems get() = DetailEvents.mediaList
    val viewDataItem get() = DetailEvents.position
}
