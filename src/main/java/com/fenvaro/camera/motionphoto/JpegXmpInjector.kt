package com.fenvaro.camera.motionphoto

import java.io.ByteArrayOutputStream

/**
 * Injects an XMPMeta XML packet into a JPEG's APP1 segment.
 *
 * The packet is wrapped in the standard XMP APP1 container (the
 * "http://ns.adobe.com/xap/1.0/\0" namespace). A packet larger than
 * [MAX_PACKET_BYTES] is rejected — JPEG caps APP1 segments to 64 KB total,
 * leaving room for the 29-byte namespace prefix and the 2-byte segment length.
 *
 * Re-injecting into a JPEG that already carries an XMP packet drops the
 * existing segment so we never end up with two conflicting packets.
 */
object JpegXmpInjector {

    /** Maximum payload bytes a single XMP APP1 segment can carry inside [MAX_APP1_PAYLOAD]. */
    const val MAX_PACKET_BYTES: Int = 65504

    /** XMP APP1 namespace identifier, including the trailing NUL. */
    private val XMP_NAMESPACE: ByteArray =
        "http://ns.adobe.com/xap/1.0/\u0000".toByteArray(Charsets.UTF_8)

    private const val MARKER_PREFIX: Int = 0xFF
    private const val MARKER_SOI: Int = 0xD8
    private const val MARKER_EOI: Int = 0xD9
    private const val MARKER_APP0: Int = 0xE0
    private const val MARKER_APP1: Int = 0xE1
    private const val MARKER_APP15: Int = 0xEF
    private const val MARKER_SOS: Int = 0xDA
    /**
     * The 16-bit segment length counts its own two bytes, so at most 65535 - 2 = 65533 payload
     * bytes fit. Minus the 29-byte namespace, that leaves MAX_PACKET_BYTES = 65504.
     */
    private const val MAX_APP1_PAYLOAD: Int = 65533

    /**
     * Returns a new JPEG byte array with [packet] embedded in (or replacing) the
     * XMP APP1 segment, or `null` if [jpeg] is not a JPEG/JPG stream, if [packet]
     * is empty, or if [packet] does not fit in one APP1 segment.
     */
    fun inject(jpeg: ByteArray, packet: String): ByteArray? {
        val payload = packet.toByteArray(Charsets.UTF_8)
        // The limit applies to UTF-8 bytes, not characters, so multi-byte text reaches it sooner.
        if (payload.isEmpty() || payload.size > MAX_PACKET_BYTES) return null
        if (jpeg.size < 4) return null
        if (u8(jpeg, 0) != MARKER_PREFIX || u8(jpeg, 1) != MARKER_SOI) return null

        val app1 = buildApp1(payload)
        // This is only a capacity hint. The output is smaller when an existing XMP segment is
        // dropped.
        val out = ByteArrayOutputStream(jpeg.size + app1.size)
        out.write(MARKER_PREFIX)
        out.write(MARKER_SOI)
        // The new packet always goes directly after SOI, ahead of every original APPn segment.
        out.write(app1)

        var pos = 2
        // Four bytes must remain so that both the marker and the length field can be read.
        while (pos + 4 <= jpeg.size) {
            if (u8(jpeg, pos) != MARKER_PREFIX) {
                out.write(jpeg, pos, jpeg.size - pos)
                return out.toByteArray()
            }
            val marker = u8(jpeg, pos + 1)
            // A repeated 0xFF is a fill byte; skip it and read the marker again.
            if (marker == MARKER_PREFIX) {
                // The skipped fill byte is not written to the output.
                pos++
                continue
            }
            when (marker) {
                // These markers carry no length field, and SOS is followed by entropy-coded data,
                // so the rest is copied verbatim.
                MARKER_SOI, MARKER_EOI, MARKER_SOS -> {
                    out.write(jpeg, pos, jpeg.size - pos)
                    return out.toByteArray()
                }
                in MARKER_APP0..MARKER_APP15 -> {
                    val segmentLength = be16(jpeg, pos + 2)
                    // A malformed length stops parsing, and the remainder is passed through
                    // unchanged instead of failing.
                    if (segmentLength < 2 || pos + 2 + segmentLength > jpeg.size) {
                        out.write(jpeg, pos, jpeg.size - pos)
                        return out.toByteArray()
                    }
                    // The length excludes the 2 marker bytes. For example, length 0x0010 gives 18
                    // bytes in total.
                    val totalBytes = 2 + segmentLength
                    // Only an APP1 whose payload starts with the XMP namespace is removed. EXIF
                    // and other APP1 segments are kept.
                    val droppingExistingXmp = marker == MARKER_APP1 &&
                        segmentLength - 2 >= XMP_NAMESPACE.size &&
                        regionEquals(jpeg, pos + 4, XMP_NAMESPACE)
                    if (!droppingExistingXmp) {
                        out.write(jpeg, pos, totalBytes)
                    }
                    pos += totalBytes
                }
                else -> {
                    out.write(jpeg, pos, jpeg.size - pos)
                    return out.toByteArray()
                }
            }
        }
        return out.toByteArray()
    }

    /**
     * Returns the XMP packet string currently embedded in [jpeg], or `null` if
     * the stream is not a JPEG or doesn't carry an XMP APP1 segment.
     */
    fun findXmp(jpeg: ByteArray): String? {
        if (jpeg.size < 4) return null
        if (u8(jpeg, 0) != MARKER_PREFIX || u8(jpeg, 1) != MARKER_SOI) return null
        var pos = 2
        while (pos + 4 <= jpeg.size) {
            if (u8(jpeg, pos) != MARKER_PREFIX) return null
            val marker = u8(jpeg, pos + 1)
            // A repeated 0xFF is a fill byte; skip it and read the marker again.
            if (marker == MARKER_PREFIX) {
                pos++
                continue
            }
            when (marker) {
                MARKER_SOI, MARKER_EOI, MARKER_SOS -> return null
                in MARKER_APP0..MARKER_APP15 -> {
                    val segmentLength = be16(jpeg, pos + 2)
                    if (segmentLength < 2) return null
                    val payloadEnd = pos + 2 + segmentLength
                    if (payloadEnd > jpeg.size) return null
                    val payloadOffset = pos + 4
                    // Strictly greater: a segment holding only the namespace is skipped, so an
                    // empty string is never returned.
                    if (marker == MARKER_APP1 &&
                        segmentLength - 2 > XMP_NAMESPACE.size &&
                        regionEquals(jpeg, payloadOffset, XMP_NAMESPACE)
                    ) {
                        val payloadStart = payloadOffset + XMP_NAMESPACE.size
                        val payloadLen = payloadEnd - payloadStart
                        return String(jpeg, payloadStart, payloadLen, Charsets.UTF_8)
                    }
                    pos += 2 + segmentLength
                }
                else -> return null
            }
        }
        return null
    }

    private fun buildApp1(packetBytes: ByteArray): ByteArray {
        val segmentLength = 2 + XMP_NAMESPACE.size + packetBytes.size
        val out = ByteArray(2 + 2 + XMP_NAMESPACE.size + packetBytes.size)
        out[0] = MARKER_PREFIX.toByte()
        out[1] = MARKER_APP1.toByte()
        // The length is stored big-endian. For example, a 100-byte packet gives 2 + 29 + 100 =
        // 131, written as 0x00 0x83.
        out[2] = ((segmentLength shr 8) and 0xFF).toByte()
        out[3] = (segmentLength and 0xFF).toByte()
        System.arraycopy(XMP_NAMESPACE, 0, out, 4, XMP_NAMESPACE.size)
        System.arraycopy(packetBytes, 0, out, 4 + XMP_NAMESPACE.size, packetBytes.size)
        return out
    }

    private fun be16(data: ByteArray, offset: Int): Int =
        (u8(data, offset) shl 8) or u8(data, offset + 1)

    /**
     * The mask stops sign extension, so 0xFF reads as 255 instead of -1.
     */
    private fun u8(data: ByteArray, offset: Int): Int = data[offset].toInt() and 0xFF

    private fun regionEquals(data: ByteArray, offset: Int, expected: ByteArray): Boolean {
        // Out-of-range regions compare as unequal instead of throwing.
        if (offset < 0 || offset + expected.size > data.size) return false
        for (i in expected.indices) {
            if (data[offset + i] != expected[i]) return false
        }
        return true
    }
}
