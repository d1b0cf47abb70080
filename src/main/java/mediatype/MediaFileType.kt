package mediatype

/** A kind of media file, by its number (31 to 36 are still images) and mime type. */
class MediaFileType(@JvmField val kind: Int, @JvmField val mimeType: String)
