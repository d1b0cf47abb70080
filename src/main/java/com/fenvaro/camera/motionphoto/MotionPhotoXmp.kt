/*
 * Builds the XMP packet text that marks a JPEG as a motion photo with a trailing MP4. build
 * validates its numbers, then writes one rdf:Description carrying the camera flags and timestamp.
 * It then writes a two-item container directory: the primary image first, then the MotionPhoto
 * video with its byte length. The output carries the MotionPhoto="1" flag, the timestamp attribute
 * and the MotionPhoto item tag with Item:Length, which MotionPhotoLayoutReader looks for. The
 * optional legacy attributes repeat the same length and timestamp under MicroVideo names.
 */
package com.fenvaro.camera.motionphoto

/**
 * Google Motion Photo XMP 的规范化构造，见 [MotionPhotoXmp.build]。
 *
 * - `Item:Length` 是尾部 MP4 的字节数，用作 motion 段的定位锚点
 * - Primary 的 Length 设 0；两项的 Padding 均设 0
 */
object MotionPhotoXmp {

    const val MIME_JPEG = "image/jpeg"
    const val MIME_MP4 = "video/mp4"

    const val SEMANTIC_PRIMARY = "Primary"
    const val SEMANTIC_MOTION_PHOTO = "MotionPhoto"

    const val NS_CONTAINER = "http://ns.google.com/photos/1.0/container/"
    const val NS_ITEM = "http://ns.google.com/photos/1.0/container/item/"
    const val NS_GCAMERA = "http://ns.google.com/photos/1.0/camera/"

    /**
     * 生成一份完整且规范化的 Motion Photo XMP packet。
     *
     * @param videoLength        motion 段（尾部 MP4）字节数。必须 > 0。
     * @param presentationTimestampUs 视频 presentation timestamp（微秒），必须 >= 0。
     * @param writeLegacyMicroVideoFields 是否额外写入旧的 MicroVideo 字段别名（默认 false）。
     * @param imageMime 主图的 MIME 类型。
     */
    fun build(
        videoLength: Long,
        presentationTimestampUs: Long,
        writeLegacyMicroVideoFields: Boolean = false,
        imageMime: String = MIME_JPEG,
    ): String {
        // Both checks throw IllegalArgumentException before any text is built.
        require(videoLength > 0) { "videoLength must be > 0, but was $videoLength" }
        require(presentationTimestampUs >= 0) {
            "presentationTimestampUs must be >= 0, but was $presentationTimestampUs"
        }

        // The block begins with a newline and indentation and ends right after the closing quote
        // of its last attribute, so it can be appended straight before the ">" that closes the
        // Description tag. MicroVideoOffset receives the same byte count as Item:Length.
        val legacyMicroVideoAttrs = if (writeLegacyMicroVideoFields) {
            """
        GCamera:MicroVideo="1"
        GCamera:MicroVideoVersion="1"
        GCamera:MicroVideoOffset="$videoLength"
        GCamera:MicroVideoPresentationTimestampUs="$presentationTimestampUs""""
        } else ""

        // Presizing to 1600 characters lets a typical packet be built without the buffer
        // regrowing.
        return buildString(BUILDER_CAPACITY) {
            append(XPACKET_BEGIN).append('\n')
            append("<x:xmpmeta xmlns:x=\"adobe:ns:meta/\">\n")
            append("  <rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">\n")
            append("    <rdf:Description rdf:about=\"\"\n")
            append("        xmlns:GCamera=\"").append(NS_GCAMERA).append("\"\n")
            append("        xmlns:Container=\"").append(NS_CONTAINER).append("\"\n")
            append("        xmlns:Item=\"").append(NS_ITEM).append("\"\n")
            // The reader's motion flag regex matches this exact attribute text, so changing its
            // quoting or value stops detection.
            append("        GCamera:MotionPhoto=\"1\"\n")
            append("        GCamera:MotionPhotoVersion=\"1\"\n")
            append("        GCamera:MotionPhotoPresentationTimestampUs=\"")
                .append(presentationTimestampUs).append('"')
                .append(legacyMicroVideoAttrs)
                .append(">\n")

            append("      <Container:Directory>\n")
            append("        <rdf:Seq>\n")

            // The directory lists the items in their file order, with the primary image first and
            // the video that follows it second.
            append("          <rdf:li rdf:parseType=\"Resource\">\n")
            // imageMime is inserted as given. The primary item's Length is 0.
            append("            <Container:Item Item:Mime=\"").append(imageMime).append('"')
                .append(" Item:Semantic=\"").append(SEMANTIC_PRIMARY).append('"')
                .append(" Item:Length=\"0\" Item:Padding=\"0\"/>\n")
            append("          </rdf:li>\n")

            append("          <rdf:li rdf:parseType=\"Resource\">\n")
            // The reader matches this tag by its Semantic="MotionPhoto" text and then reads
            // Item:Length from the same tag, so both attributes must stay on this one element.
            append("            <Container:Item Item:Mime=\"").append(MIME_MP4).append('"')
                .append(" Item:Semantic=\"").append(SEMANTIC_MOTION_PHOTO).append('"')
                .append(" Item:Length=\"").append(videoLength).append('"')
                .append(" Item:Padding=\"0\"/>\n")
            append("          </rdf:li>\n")

            append("        </rdf:Seq>\n")
            append("      </Container:Directory>\n")
            append("    </rdf:Description>\n")
            append("  </rdf:RDF>\n")
            append("</x:xmpmeta>\n")
            append(XPACKET_END)
        }
    }

    /**
     * The begin attribute holds a U+FEFF byte-order mark, as the XMP packet wrapper expects.
     */
    private const val XPACKET_BEGIN = "<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>"
    /**
     * end="w" marks the packet as writable in place.
     */
    private const val XPACKET_END = "<?xpacket end=\"w\"?>"
    private const val BUILDER_CAPACITY = 1600
}
