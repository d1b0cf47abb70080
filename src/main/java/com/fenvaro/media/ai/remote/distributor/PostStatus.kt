package com.fenvaro.media.ai.remote.distributor

/**
 * The outcome of submitting a task: the server's task id, or an error code (HTTP or negative for
 * local failures) with its message.
 */
sealed class PostStatus {
    data class Success(val taskId: String) : PostStatus()

    data class Error(val errorCode: Int, val message: String) : PostStatus()
}
