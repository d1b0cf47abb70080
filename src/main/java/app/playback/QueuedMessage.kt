package app.playback

/** A message that the player delivers to its target on the target's thread. */
typealias QueuedMessage = androidx.media3.exoplayer.PlayerMessage
