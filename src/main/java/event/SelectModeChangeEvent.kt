package event

/** Posted when a gallery page enters or leaves select mode. */
class SelectModeChangeEvent(val selectMode: Boolean)
