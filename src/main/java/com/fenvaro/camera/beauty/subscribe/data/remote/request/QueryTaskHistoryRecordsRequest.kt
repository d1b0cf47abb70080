package com.fenvaro.camera.beauty.subscribe.data.remote.request

/** The task history request, built by RemoteRequestBuilder's native library from these values. */
data class QueryTaskHistoryRecordsRequest(
    val requestId: String,
    val userId: String,
    val days: Int,
    val skip: Int,
    val limit: Int,
    val platform: String,
    val processType: String,
    val status: String,
    val timestamp: String
)
