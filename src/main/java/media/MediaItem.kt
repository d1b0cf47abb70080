package media

/** A picture picked for a tool: its id, name and path, and where it came from (its kind, its file). */
class MediaItem(@JvmField val id: Long, @JvmField val name: String, @JvmField val path: String) {
    @JvmField var sourceType = 0
    @JvmField var sourcePath: String? = null
}
