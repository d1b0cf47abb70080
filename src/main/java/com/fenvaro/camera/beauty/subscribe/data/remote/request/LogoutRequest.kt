package com.fenvaro.camera.beauty.subscribe.data.remote.request

/** The sign-out request, built by RemoteRequestBuilder's native library from these values. */
data class LogoutRequest(
    val requestId: String,
    val userId: String,
    val timestamp: String
)
