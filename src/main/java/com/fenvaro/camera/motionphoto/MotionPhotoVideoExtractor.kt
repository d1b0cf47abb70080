/*
 * Copies the MP4 range described by a layout out of a motion photo into its own file, reading the
 * layout from the source when none is passed. The copy runs in 8 KiB chunks from the layout
 * offset. Success means the written file has exactly videoLength bytes; any other outcome,
 * including exceptions, deletes the target and returns false.
 */
package com.fenvaro.camera.motionphoto

import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile

/**
 * 将 MotionPhoto 中的内嵌 MP4 提取为独立 .mp4 文件。
 * 提取失败或写出长度与视频长度不符时删除目标文件并返回 false。
 */
object MotionPhotoVideoExtractor {

    fun extract(source: File, target: File, layout: MotionPhotoLayout? = null): Boolean {
        val resolvedLayout = layout ?: MotionPhotoLayoutReader.read(source) ?: return false
        val videoLength = resolvedLayout.videoLength
        if (videoLength <= 0L) return false
        // Rejects layouts whose range runs past the end of the source.
        if (!source.isFile || source.length() < resolvedLayout.videoOffset + videoLength) return false

        val data = runCatching {
            target.parentFile?.mkdirs()
            RandomAccessFile(source, "r").use { raf ->
                raf.seek(resolvedLayout.videoOffset)
                FileOutputStream(target).use { out ->
                    val buffer = ByteArray(8 * 1024)
                    var remaining = videoLength
                    while (remaining > 0) {
                        val toRead = minOf(remaining, buffer.size.toLong()).toInt()
                        val read = raf.read(buffer, 0, toRead)
                        // A short source ends the loop early; the length comparison below then
                        // reports failure.
                        if (read <= 0) break
                        out.write(buffer, 0, read)
                        remaining -= read
                    }
                }
            }
            target.length() == videoLength
        }.getOrDefault(false)

        // Runs on exceptions too, so no partial output is left behind.
        if (!data) target.delete()
        return data
    }
}
