package event

/** Asks the picker to show its recent album again. */
class RestoreAlbumEvent
