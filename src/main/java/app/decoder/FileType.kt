package app.decoder

/** A media file's type by its code: 21 to 30 are videos, 31 to 36 still images. */
class FileType(@JvmField val code: Int)
