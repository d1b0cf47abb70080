package com.fenvaro.camera.beauty.subscribe.data.remote.request

/** The account deletion request, built by RemoteRequestBuilder's native library from these values. */
data class DeleteUserRequest(
    val requestId: String,
    val userId: String,
    val timestamp: String
)
