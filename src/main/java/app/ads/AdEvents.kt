package app.ads

/*
 * The parts of AdLoadHandler's event form (its first constructor and accept): where an event comes
 * from (its index and key), what it is about, its data, and the listener told of it. Nothing in the
 * tree makes that form yet; only the members that AdLoadHandler reads.
 */
interface EventOrigin {
    val index: Int
    val key: String
}

interface EventInfo

interface EventData

interface EventListener {
    fun onEvent(index: Int, key: String, info: EventInfo, data: EventData, position: Int)
}
