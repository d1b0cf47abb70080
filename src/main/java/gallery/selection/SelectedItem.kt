/*
 * Describes one selected gallery entry by position, video time string and minimum video duration;
 * two entries are equal when those three match, while the mutable media item stays outside
 * equality and hashing.
 */
package gallery.selection

import com.fenvaro.photos.gallery.data.bean.MediaItem

class SelectedItem(
    val position: Int,
    val videoTimeStr: String,
    val minVideoDuration: Long
) {
    /**
     * Can be set later without changing equals or hashCode, so an entry already in a hash set
     * stays findable.
     */
    var mediaItem: MediaItem? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectedItem) return false

        if (position != other.position) return false
        if (videoTimeStr != other.videoTimeStr) return false
        if (minVideoDuration != other.minVideoDuration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = position.hashCode()
        result = 31 * result + minVideoDuration.hashCode()
        result = 31 * result + videoTimeStr.hashCode()
        return result
    }

    override fun toString(): String {
        return "SelectedItem(position=$position, minVideoDuration=$minVideoDuration, videoTimeStr=$videoTimeStr)"
    }
}
