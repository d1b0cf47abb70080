package app.broadcast

/** The in-process broadcaster that the Facebook token and profile managers post their changes to. */
typealias BroadcastHub = androidx.localbroadcastmanager.content.LocalBroadcastManager
