/*
 * Data classes for the JSON exchanged with the distributor: a post submits a task and returns its
 * id, a get polls a task and returns its status and result image URLs, and each reply carries a
 * head of code and message.
 */
package com.fenvaro.media.ai.remote.distributor

/**
 * The JSON bodies that Distributor sends and reads (Moshi, property names as keys).
 */
data class PostRequest(
    val userId: String,
    val requestId: String,
    val aiProvider: Int,
    val provider: String,
    val model: String?,
    val operationType: String,
    val processType: String,
    val prompt: String?,
    val images: List<String>,
    val aspect: String?,
    val quality: String,
    val pointsCost: Int,
    val callbackUrl: String?,
    val timestamp: String,
    val sign: String?,
    val kxpw: String
)

data class PostResponse(val head: ResponseHead?, val data: PostData?) {
    data class PostData(val taskId: String)
}

data class GetRequest(
    val requestId: String,
    val userId: String,
    val taskId: String,
    val timestamp: String,
    val sign: String,
    val kxpw: String
)

data class GetResponse(val head: ResponseHead, val data: TaskData?) {
    /**
     * Both fields are nullable, so a reply without a status or URLs still parses and callers must
     * check them.
     */
    data class TaskData(val status: Status?, val resultImageUrls: List<String>?)
}

data class ResponseHead(val code: Int, val msg: String?)

enum class Status { PENDING, PROCESSING, COMPLETED, ERROR }
