/*
 * Maps upper-case file extensions to media file types; JPG and JPEG share kind 31 and image/jpeg.
 */
package mediatype

/** The media file types known by their upper-case file extension. */
object MediaFileTypes {
    /**
     * Keys are case-sensitive, so "jpg" finds nothing and callers upper-case first; an unknown
     * extension gives null.
     */
    @JvmField
    val typesByExtension: HashMap<String, MediaFileType> = hashMapOf(
        "JPG" to MediaFileType(31, "image/jpeg"),
        "JPEG" to MediaFileType(31, "image/jpeg"),
        "GIF" to MediaFileType(32, "image/gif"),
        "PNG" to MediaFileType(33, "image/png"),
        "BMP" to MediaFileType(34, "image/x-ms-bmp"),
        "WBMP" to MediaFileType(35, "image/vnd.wap.wbmp"),
        "WEBP" to MediaFileType(36, "image/webp")
    )
}
