package gl

/** A width and a height: media3's Size. */
typealias Size = androidx.media3.common.util.Size
