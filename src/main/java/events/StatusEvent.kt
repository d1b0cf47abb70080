package events

/** A page's loading status, by code (8: the time and location lists were loaded). */
class StatusEvent(val status: Int)
