package events

/** Posted when the media in the store changed, so the gallery's lists load again. */
class MemoryUpdatedEvent
