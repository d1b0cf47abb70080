package com.fenvaro.media.ai.remote.distributor

/**
 * The outcome of one poll of a task: its result URLs, a failure the server reported, still
 * running, or a query error that may be retried.
 */
sealed class QueryStatus {
    data class Completed(val imageUrls: List<String>) : QueryStatus()

    data class TaskFailed(val errorCode: Int, val message: String) : QueryStatus()

    data object Pending : QueryStatus()

    data class Error(val errorCode: Int, val message: String) : QueryStatus()
}
