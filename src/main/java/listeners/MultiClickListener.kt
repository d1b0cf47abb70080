package listeners

/** The camera video viewer names the viewers' mute button listener so (its kind 2). */
typealias MultiClickListener = MuteClickListener
