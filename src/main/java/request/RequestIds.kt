package request

/**
 * The request id that a generation task is sent under, and that the remote history records carry
 * back: the task's id and its image's id.
 */
object RequestIds {
    fun buildRequestId(taskId: String, imageId: Long): String = "$taskId-$imageId"
}
