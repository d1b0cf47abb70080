package com.fenvaro.camera.beauty.subscribe.data.remote.request

/** The daily check-in request, built by RemoteRequestBuilder's native library from these values. */
data class DailyCheckInRequest(
    val requestId: String,
    val userId: String,
    val orderId: String,
    val timestamp: String
)
