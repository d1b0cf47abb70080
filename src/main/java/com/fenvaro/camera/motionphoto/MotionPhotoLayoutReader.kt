/*
 * Reads an in-memory JPEG to find where a trailing MP4 starts and how long it is, returning null
 * when no layout can be found. The byte-array read first extracts the XMP text once. It takes the
 * MotionPhoto item's Item:Length and the presentation timestamp from that text with regexes. The
 * declared length is trusted only if the offset it implies, counted back from the end, holds an
 * "ftyp" box header. Otherwise a backward scan of the file tail picks the last valid "ftyp" it
 * finds. The file overload only adds size and IO guards before delegating.
 */
package com.fenvaro.camera.motionphoto

import java.io.File
import kotlin.math.max

/**
 * 只读 MotionPhoto 布局读取器。
 *
 * 以 JPEG 内嵌 XMP 中 MotionPhoto Item 的 `Item:Length` 作为尾部 MP4 的长度（真相源），
 * 前提是该长度对应的偏移处确实是 MP4；否则在文件尾部范围内回溯查找最后一个合法的 'ftyp'，
 * 以其 size 字段起点作为 MP4 偏移。
 */
object MotionPhotoLayoutReader {

    /**
     * The whole file is loaded into memory, so anything over 64 MiB (67,108,864 bytes) is rejected
     * up front.
     */
    private const val MAX_READ_BYTES: Long = 64 * 1024 * 1024

    /**
     * The [^>]* parts keep the match inside one opening tag, so the Length read from it belongs to
     * the MotionPhoto item and not to the Primary item.
     */
    private val MOTION_PHOTO_ITEM_REGEX =
        Regex("""<Container:Item[^>]*Semantic="MotionPhoto"[^>]*>""")
    private val LENGTH_IN_TAG_REGEX = Regex("""Item:Length="(\d+)"""")
    private val TIMESTAMP_REGEX =
        Regex("""GCamera:MotionPhotoPresentationTimestampUs="(-?\d+)"""")
    private val MOTION_FLAG_REGEX = Regex("""GCamera:MotionPhoto="1"""")

    /**
     * Returns null for directories, missing or empty files, oversize files, and files whose read
     * throws.
     */
    fun read(file: File): MotionPhotoLayout? {
        if (!file.isFile) return null
        val totalSize = file.length()
        if (totalSize <= 0 || totalSize > MAX_READ_BYTES) return null
        val bytes = runCatching { file.readBytes() }.getOrNull() ?: return null
        return read(bytes)
    }

    fun read(bytes: ByteArray): MotionPhotoLayout? {
        val totalSize = bytes.size.toLong()
        val xmp = JpegXmpInjector.findXmp(bytes)
        // The timestamp is passed through as found: it may be negative, and it is null when absent
        // or when it does not fit in a Long.
        val timestampUs = xmp?.let { TIMESTAMP_REGEX.find(it)?.groupValues?.get(1)?.toLongOrNull() }
        val hasMotionFlag = xmp != null && MOTION_FLAG_REGEX.containsMatchIn(xmp)
        val lengthFromXmp = xmp?.let(::readMotionPhotoItemLength)

        // 1) XMP 里有明确 length 且合法 -> 直信，前提是偏移处的确实是 MP4，且 length 小于文件总大小。
        if (lengthFromXmp != null && lengthFromXmp > 0L && lengthFromXmp < totalSize) {
            // For example, a 5,000,000-byte file with Item:Length 1,200,000 gives offset
            // 3,800,000, and "ftyp" must then sit at bytes 3,800,004 to 3,800,007.
            val videoOffset = totalSize - lengthFromXmp
            if (isMp4At(bytes, videoOffset)) {
                return MotionPhotoLayout(
                    fileSize = totalSize,
                    videoOffset = videoOffset,
                    videoLength = lengthFromXmp,
                    presentationTimestampUs = timestampUs,
                    declaredByXmp = true
                )
            }
        }

        // 2) 有 XMP 但既无 MotionPhoto 标记也无 Item:Length -> 不是 MotionPhoto。
        // 3) 其余情况（无 XMP，或 1) 没命中）-> 魔数退化，取最后一个合法 MP4 偏移。
        if (xmp != null && !hasMotionFlag && lengthFromXmp == null) {
            // XMP that carries the flag but no usable length, or a length that failed the check,
            // still falls through to the signature scan.
            return null
        }
        val fallbackOffset = findMp4OffsetBySignature(bytes) ?: return null
        return MotionPhotoLayout(
            fileSize = totalSize,
            videoOffset = fallbackOffset,
            videoLength = totalSize - fallbackOffset,
            presentationTimestampUs = timestampUs,
            declaredByXmp = false
        )
    }

    /** 在文件尾部 FALLBACK_TAIL_BYTES 范围内回溯查找 ftyp，再往前回推 4 字节得到 size 字段起点；通过 isMp4At 校验才返回，否则继续找。 */
    private fun findMp4OffsetBySignature(bytes: ByteArray): Long? {
        // Only the last FALLBACK_TAIL_BYTES are scanned; for a 20 MiB file the scan stops at byte
        // 4,194,304. Starting at size - 8 keeps i + 3 in bounds, and scanning backward makes the
        // last match win.
        val floor = max(0, bytes.size - FALLBACK_TAIL_BYTES)
        var i = bytes.size - 8
        while (i >= floor) {
            if (bytes[i].toInt() == 0x66 && bytes[i + 1].toInt() == 0x74 &&
                bytes[i + 2].toInt() == 0x79 && bytes[i + 3].toInt() == 0x70 // "ftyp"
            ) {
                val candidate = (i - 4).toLong()
                // A match in the first four bytes has no room for a size field and is skipped.
                if (candidate >= 0 && isMp4At(bytes, candidate)) return candidate
            }
            i -= 1
        }
        return null
    }

    /**
     * Only the box type is checked; the 4-byte size value itself is never compared with the
     * remaining length.
     */
    private fun isMp4At(bytes: ByteArray, offset: Long): Boolean {
        // ISO BMFF 前 4 字节是 size；后 4 字节必为 "ftyp"。
        if (offset < 0 || offset + 8 > bytes.size) return false
        val i = offset.toInt()
        return bytes[i + 4].toInt() == 0x66 && bytes[i + 5].toInt() == 0x74 &&
            bytes[i + 6].toInt() == 0x79 && bytes[i + 7].toInt() == 0x70 // "ftyp"
    }

    /**
     * Null when there is no MotionPhoto item tag, when it has no Length, or when the digits
     * overflow a Long.
     */
    private fun readMotionPhotoItemLength(xmp: String): Long? {
        val tag = MOTION_PHOTO_ITEM_REGEX.find(xmp)?.value ?: return null
        return LENGTH_IN_TAG_REGEX.find(tag)?.groupValues?.get(1)?.toLongOrNull()
    }

    private const val FALLBACK_TAIL_BYTES: Int = 16 * 1024 * 1024
}
