package generation

/**
 * Where a generation stands. Progress and Waiting carry the times that the notifications count
 * from: the start of the run, and the end of a wait.
 */
sealed class GenerationState {
    data object Idle : GenerationState()

    data class Progress(val startTime: Long) : GenerationState() {
        fun elapsed(): Long = System.currentTimeMillis() - startTime
    }

    data class Waiting(val until: Long) : GenerationState() {
        fun remaining(): Long = (until - System.currentTimeMillis()).coerceAtLeast(0L)
    }

    data class Completed(val results: List<String>) : GenerationState()

    data class Failed(val message: String) : GenerationState()

    data object Cancelled : GenerationState()
}

/**
 * A generation's progress for its notification: the percent done and the text to show with it.
 */
data class GenerationProgress(val progress: Int, val textRes: Int)
