package com.fenvaro.ai.images.data.local.entity

/**
 * A row of `task`: one generation task sent to the server. taskId is the server's id; the image
 * lists are stored as text, as the table holds them; completeTime stays 0 until the task ends.
 */
data class AiImageTaskEntity(
    val id: Long = 0,
    val taskId: String,
    val imageId: Long = -1,
    val state: String,
    val prompt: String,
    val aspectRatio: String,
    val originalImages: String,
    val uploadedUrls: String,
    val createTime: Long,
    val completeTime: Long = 0,
    val resultUrls: String,
    val failCode: Int? = null,
    val failMsg: String? = null,
    val points: Int = 0,
    val model: String = "",
    val provider: String = "self",
)
