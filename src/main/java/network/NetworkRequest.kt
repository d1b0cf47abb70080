package network

/** A network request and its tracker, which records each kind of request's time, done or failed. */
class NetworkRequest(@JvmField val tracker: Tracker) {
    interface Tracker {
        fun recordSuccess(kind: Int, millis: Long)

        fun recordFailure(kind: Int, millis: Long, code: Any?, body: Any?, message: String)
    }
}
