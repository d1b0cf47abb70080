package com.fenvaro.camera.beauty.subscribe.data.remote.request

/** The points change request, built by RemoteRequestBuilder's native library from these values. */
data class UpdatePointsRequest(
    val requestId: String,
    val userId: String,
    val pointsChange: Int,
    val pointsType: String,
    val timestamp: String
)
