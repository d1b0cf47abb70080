package events

/** Posted when the detail screen pauses, so its pages stop playing. */
class DetailPausedEvent
