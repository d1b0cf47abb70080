package events

/** Posted when the media scanner has finished with a file that the picker wrote. */
class MediaScanFinishedEvent
