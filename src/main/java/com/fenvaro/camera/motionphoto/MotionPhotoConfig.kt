/*
 * Holds the Motion Photo settings, with defaults kept in the companion. The assembler reads
 * `maxOutputBytes` and `writeLegacyMicroVideoFields`. `effectiveDurationMs` clamps the capture
 * length, and `resolveVideoSize` turns a preview size into an even-sized recording size.
 */
package com.fenvaro.camera.motionphoto

/**
 * Motion Photo 功能的集中配置点。
 */
data class MotionPhotoConfig(
    /** 功能总开关。 */
    val enabled: Boolean = false,

    /** 实况时长（拍摄时机），单位毫秒。会被限制在 [MIN_DURATION_MS]..[MAX_DURATION_MS]。 */
    val durationMs: Int = DEFAULT_DURATION_MS,

    /** 实况视频的最大长边（像素），超出则等比缩小。 */
    val maxVideoHeight: Int = DEFAULT_MAX_VIDEO_HEIGHT,

    /** 实况视频帧率。 */
    val frameRate: Int = DEFAULT_FRAME_RATE,

    /** 实况视频码率（bps）。 */
    val bitRate: Int = DEFAULT_BIT_RATE,

    /** 是否录制音频。默认关闭。 */
    val withAudio: Boolean = false,

    /**
     * 是否额外写入旧版 `MicroVideo*` XMP 字段。默认关闭。
     */
    val writeLegacyMicroVideoFields: Boolean = false,

    /** 要求的最小可用空间（字节）。 */
    val minFreeSpaceBytes: Long = DEFAULT_MIN_FREE_SPACE_BYTES,

    /** 视频最小可用时长（毫秒）。 */
    val minValidDurationMs: Int = DEFAULT_MIN_VALID_DURATION_MS,

    /**
     * 拼装后 JPEG+MP4 的最大允许字节数。
     * 超过该上限时拼装失败。
     */
    val maxOutputBytes: Long = DEFAULT_MAX_OUTPUT_BYTES
) {
    /** 把 [durationMs] 限制在安全范围内。 */
    fun effectiveDurationMs(): Int = durationMs.coerceIn(MIN_DURATION_MS, MAX_DURATION_MS)

    /**
     * 按预览宽高比计算实际录制尺寸：最大长边不超过 [maxVideoHeight]，且宽高均为偶数。
     */
    fun resolveVideoSize(previewWidth: Int, previewHeight: Int): Pair<Int, Int> {
        // Invalid input returns 0 to 0, which is below the minimum of 2 used on the normal path.
        if (previewWidth <= 0 || previewHeight <= 0) return 0 to 0
        val longEdge = maxOf(previewWidth, previewHeight)
        // Example: a 2560x1440 preview with a limit of 1280 gives a scale of 0.5, so the result is
        // 1280x720.
        val scale = if (longEdge <= maxVideoHeight) 1f else maxVideoHeight.toFloat() / longEdge
        // `toInt` truncates, and `/ 2 * 2` then rounds down to even. Example: 1001x501 becomes
        // 1000x500.
        val w = (previewWidth * scale).toInt() / 2 * 2
        val h = (previewHeight * scale).toInt() / 2 * 2
        // Very thin previews are raised to 2 pixels, which breaks the aspect ratio. Example:
        // 3000x1 gives a height of 0, which is raised to 2.
        return w.coerceAtLeast(2) to h.coerceAtLeast(2)
    }

    companion object {
        /**
         * Example: a `durationMs` of 8000 becomes 5000, and 0 becomes 1000.
         */
        const val MIN_DURATION_MS = 1_000
        const val MAX_DURATION_MS = 5_000
        const val DEFAULT_DURATION_MS = 3_000
        const val DEFAULT_MAX_VIDEO_HEIGHT = 1280
        const val DEFAULT_FRAME_RATE = 25
        const val DEFAULT_BIT_RATE = 3_500_000
        /**
         * 209,715,200 bytes.
         */
        const val DEFAULT_MIN_FREE_SPACE_BYTES = 200L * 1024 * 1024
        const val DEFAULT_MIN_VALID_DURATION_MS = 800
        // 32 MB
        const val DEFAULT_MAX_OUTPUT_BYTES = 32L * 1024 * 1024
    }
}
