package progress

/** The progress of the album picker's media operation: started, completed, or progress of total. */
class ProgressEvent(val isStarted: Boolean, val isCompleted: Boolean, val progress: Int, val total: Int)
