package events

/** Posted when the detail screen comes back, so its pages show again. */
class DetailRestartedEvent
