package com.fenvaro.media.ai.remote.distributor

/**
 * One generation task for the distributor: who asks, what to run on which images, and the signed
 * credentials that postAsyncTask checks before sending.
 */
data class Task(
    val userId: String,
    val requestId: String,
    val aiProvider: Int,
    val model: String?,
    val operationType: Int,
    val processType: Int,
    val prompt: String?,
    val images: List<String>,
    val aspect: String?,
    val pointsCost: Int,
    val timestamp: Long,
    val sign: String?,
    val auth: String?
)
