/*
 * Builds, once and when the object is first used, a map from upper-case extension to FileType;
 * extensions in one space-separated group share a code.
 */
package app.decoder

/** The media file types by upper-case file extension. */
object FileTypes {
    @JvmField
    val EXTENSIONS = HashMap<String, FileType>()

    init {
        for ((code, extensions) in listOf(
            21 to "MP4", 22 to "M4V", 23 to "3GP 3GPP", 24 to "3G2 3GPP2", 25 to "WMV", 26 to "ASF",
            27 to "MKV", 28 to "TS", 29 to "AVI", 30 to "WEBM",
            31 to "JPG JPEG", 32 to "GIF", 33 to "PNG", 34 to "BMP", 35 to "WBMP", 36 to "WEBP"
        )) {
            // Each extension gets its own FileType instance.
            for (extension in extensions.split(" ")) EXTENSIONS[extension] = FileType(code)
        }
    }
}
