package event

/** Posted when the picker's slot asks for videos of at least minDuration ms (0 or less: any). */
class MinVideoDurationEvent(val minDuration: Long)
