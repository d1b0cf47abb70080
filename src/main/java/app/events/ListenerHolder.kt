package app.events

import androidx.media3.common.FlagSet

/** A listener of a listener set, with the event flags gathered since its last iteration ended. */
class ListenerHolder(@JvmField val listener: Any) {
    @JvmField
    var flags = FlagSet.Builder()
    @JvmField
    var pendingEvent = false
    @JvmField
    var released = false
}
