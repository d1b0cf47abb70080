package repository

/**
 * Where the sync of a left-over generation task stands: waiting for the server's next answer,
 * retrying after an error (each with the seconds until the next poll), done or failed.
 */
sealed class TaskStatus {
    data object Idle : TaskStatus()

    data class Waiting(val delay: Long) : TaskStatus()

    data class Retrying(val delay: Long) : TaskStatus()

    data object Completed : TaskStatus()

    data object Failed : TaskStatus()
}
