package app.playback

/** What a message's target throws when handling it fails. */
typealias DeliveryException = androidx.media3.exoplayer.ExoPlaybackException
