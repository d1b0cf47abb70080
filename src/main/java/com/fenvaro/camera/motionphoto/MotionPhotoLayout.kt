package com.fenvaro.camera.motionphoto

/**
 * Motion Photo 文件布局的解析结果：文件大小、视频偏移与长度、典型帧时间戳，
 * 以及布局是否由 XMP 声明。
 */
data class MotionPhotoLayout(
    val fileSize: Long,
    val videoOffset: Long,
    val videoLength: Long,
    val presentationTimestampUs: Long?,
    val declaredByXmp: Boolean
)
