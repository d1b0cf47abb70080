package com.fenvaro.camera.beauty.subscribe.data.remote.request

/** The user's points request, built by RemoteRequestBuilder's native library from these values. */
data class GetUserPointsRequest(
    val requestId: String,
    val userId: String,
    val timestamp: String
)
