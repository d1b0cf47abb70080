package com.fenvaro.camera.beauty.subscribe.data.remote.response

/** The user/points server's envelope of every reply: a result code (0 is success), its message and the payload. */
data class ResponseData<T>(
    val code: Int,
    val message: String?,
    val data: T?
)
