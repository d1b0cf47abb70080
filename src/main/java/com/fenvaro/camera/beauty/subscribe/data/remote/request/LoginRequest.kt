package com.fenvaro.camera.beauty.subscribe.data.remote.request

/** The user/points server's sign-in request, built by RemoteRequestBuilder's native library from these values. */
data class LoginRequest(
    val requestId: String,
    val googleId: String,
    val appId: String,
    val name: String,
    val avatar: String,
    val email: String,
    val loginPlatform: String,
    val timestamp: String
)
