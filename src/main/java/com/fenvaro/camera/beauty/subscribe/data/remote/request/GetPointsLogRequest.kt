package com.fenvaro.camera.beauty.subscribe.data.remote.request

/** The points log request, built by RemoteRequestBuilder's native library from these values. */
data class GetPointsLogRequest(
    val requestId: String,
    val userId: String,
    val timestamp: String
)
