package requests

/** Hears how long a network request took, by request kind: done, or failed with a message. */
interface RequestCallback {
    fun recordDuration(args: Int, other: Long)

    fun recordEvent(args: Int, other: String, args2: Long)
}
