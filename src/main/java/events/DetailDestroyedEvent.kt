package events

/** Posted when a detail screen closes: the page it was opened from, and whether it had been paused. */
class DetailDestroyedEvent(val fromFragment: String?, val paused: Boolean)
