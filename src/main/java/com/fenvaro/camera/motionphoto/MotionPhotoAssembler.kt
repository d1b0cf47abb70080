/*
 * Builds a Motion Photo by putting XMP into the JPEG and then appending the unchanged MP4 bytes.
 * The work runs in one pass held in memory. `assemble` handles the file steps around it. It checks
 * and reads both inputs, calls `assembleBytes`, and enforces `config.maxOutputBytes`. It writes
 * through a `.tmp` sibling that is renamed into place, then parses the result again with
 * `MotionPhotoLayoutReader`. Each failure branch returns `AssemblyResult.failure` with one of the
 * companion reason codes.
 */
package com.fenvaro.camera.motionphoto

import java.io.File
import java.io.FileOutputStream

/**
 * 将 JPEG 照片与 MP4 视频拼装为单个 Motion Photo 文件。
 *
 * 拼装顺序：[JPEG（含 XMP 元数据）][MP4 数据]。
 *
 * 调用方通过返回的结果判断是否成功；写入失败时清理临时文件。
 */
class MotionPhotoAssembler(
    private val config: MotionPhotoConfig = MotionPhotoConfig()
) {

    /**
     * When `success` is false, `outputFile` is null, all three counts are 0, and `reason` holds a
     * code.
     */
    data class AssemblyResult(
        val success: Boolean,
        val outputFile: File?,
        val totalBytes: Long,
        val imageBytes: Long,
        val videoBytes: Long,
        val reason: String?
    ) {
        companion object {
            fun failure(reason: String): AssemblyResult =
                AssemblyResult(false, null, 0L, 0L, 0L, reason)
        }
    }

    /**
     * 将 [jpegFile] 与 [videoFile] 拼装为 [outputFile]。
     * [presentationTimestampUs] 为典型帧的时间戳（微秒）。
     */
    fun assemble(
        jpegFile: File,
        videoFile: File,
        presentationTimestampUs: Long,
        outputFile: File
    ): AssemblyResult {
        // `isFile` is false for directories and missing paths, and an empty file is rejected
        // before any read.
        if (!jpegFile.isFile || jpegFile.length() <= 0L) {
            return AssemblyResult.failure(REASON_JPEG_MISSING)
        }
        if (!videoFile.isFile || videoFile.length() <= 0L) {
            return AssemblyResult.failure(REASON_VIDEO_MISSING)
        }

        // Each file is read whole into memory. The assembled copy adds about the same amount
        // again. Read errors become a reason code through `runCatching`.
        val jpegBytes = runCatching { jpegFile.readBytes() }.getOrNull()
            ?: return AssemblyResult.failure(REASON_JPEG_READ_FAILED)
        val videoBytes = runCatching { videoFile.readBytes() }.getOrNull()
            ?: return AssemblyResult.failure(REASON_VIDEO_READ_FAILED)

        // A null result covers input that is too short, a header that is not MP4, or an injection
        // that returned null.
        val bytes = assembleBytes(jpegBytes, videoBytes, presentationTimestampUs)
            ?: return AssemblyResult.failure(REASON_ASSEMBLE_FAILED)
        // 输出体积上限：覆盖"图片 + 视频"总大小
        if (bytes.size > config.maxOutputBytes) {
            // The limit is tested before anything touches disk. A size exactly equal to the limit
            // passes.
            return AssemblyResult.failure(REASON_OUTPUT_TOO_LARGE)
        }

        val parent = outputFile.parentFile
        // `parentFile` is null for a bare relative name, and then no directory is made.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return AssemblyResult.failure(REASON_OUTPUT_WRITE_FAILED)
        }
        // Keeping the temp file in the target's directory keeps the rename within one file system.
        // Any stale `.tmp` file is overwritten.
        val tempFile = File(outputFile.parentFile, outputFile.name + ".tmp")
        val ok = runCatching {
            // 先完整写入临时文件并落盘，再替换目标文件
            FileOutputStream(tempFile).use { out ->
                out.write(bytes)
                out.flush()
                // `sync` forces the bytes to storage before the rename, so the target never
                // appears with unflushed content.
                out.fd.sync()
            }
            if (outputFile.exists()) outputFile.delete()
            tempFile.renameTo(outputFile)
        }.getOrDefault(false)

        // Checking the length catches a short write or a failed rename. If the rename succeeded,
        // the temp file no longer exists.
        if (!ok || !outputFile.isFile || outputFile.length() != bytes.size.toLong()) {
            tempFile.delete()
            return AssemblyResult.failure(REASON_OUTPUT_WRITE_FAILED)
        }

        // 自校验：重新解析输出文件，确认 XMP 声明的视频长度与实际一致
        val layout = MotionPhotoLayoutReader.read(outputFile)
        // Example: a 1,000,000-byte video needs `layout.videoLength` to be 1,000,000. Otherwise
        // the written file is deleted.
        if (layout == null || !layout.declaredByXmp ||
            layout.videoLength != videoBytes.size.toLong()
        ) {
            outputFile.delete()
            return AssemblyResult.failure(REASON_SELF_CHECK_FAILED)
        }

        // `imageBytes` includes the injected XMP. Example: 1,250,000 bytes total minus a
        // 1,000,000-byte video gives 250,000.
        return AssemblyResult(
            success = true,
            outputFile = outputFile,
            totalBytes = bytes.size.toLong(),
            imageBytes = bytes.size.toLong() - videoBytes.size,
            videoBytes = videoBytes.size.toLong(),
            reason = null
        )
    }

    /**
     * 在内存中拼装：向 JPEG 注入 XMP 后追加 MP4 数据。输入无效或注入失败时返回 null。
     */
    fun assembleBytes(
        jpegBytes: ByteArray,
        videoBytes: ByteArray,
        presentationTimestampUs: Long
    ): ByteArray? {
        // Requiring 8 video bytes lets `isMp4` index offsets 4 to 7 without going out of bounds.
        if (jpegBytes.size < 4 || videoBytes.size < 8) return null
        if (!isMp4(videoBytes)) return null

        // The XMP records the exact video length because the video is appended below byte for
        // byte.
        val xmp = MotionPhotoXmp.build(
            videoLength = videoBytes.size.toLong(),
            presentationTimestampUs = presentationTimestampUs,
            writeLegacyMicroVideoFields = config.writeLegacyMicroVideoFields
        )
        val image = JpegXmpInjector.inject(jpegBytes, xmp) ?: return null

        // The video starts at offset `image.size` and runs to the end of the output.
        val result = ByteArray(image.size + videoBytes.size)
        System.arraycopy(image, 0, result, 0, image.size)
        System.arraycopy(videoBytes, 0, result, image.size, videoBytes.size)
        return result
    }

    /** ISO-BMFF MP4：偏移 4..7 为字节 'f','t','y','p'。 */
    private fun isMp4(header: ByteArray): Boolean =
        header[4] == 'f'.code.toByte() &&
            header[5] == 't'.code.toByte() &&
            header[6] == 'y'.code.toByte() &&
            header[7] == 'p'.code.toByte()

    /**
     * These strings are what `AssemblyResult.reason` carries on failure.
     */
    companion object {
        const val REASON_JPEG_MISSING = "jpeg_missing"
        const val REASON_VIDEO_MISSING = "video_missing"
        const val REASON_JPEG_READ_FAILED = "jpeg_read_failed"
        const val REASON_VIDEO_READ_FAILED = "video_read_failed"
        const val REASON_ASSEMBLE_FAILED = "assemble_failed"
        const val REASON_OUTPUT_WRITE_FAILED = "output_write_failed"
        const val REASON_OUTPUT_TOO_LARGE = "output_too_large"
        const val REASON_SELF_CHECK_FAILED = "self_check_failed"
    }
}
