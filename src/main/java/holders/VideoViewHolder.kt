package holders

import com.fenvaro.photos.gallery.simple.R
import android.view.View
import android.widget.TextView
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import listeners.MediaHolderListener
import util.MediaFormat

/** A media list's video cell: a photo cell with the video's play time. */
class VideoViewHolder(view: View, holderListener: MediaHolderListener) :
    ImageViewHolder(view, holderListener) {
    val durationView: TextView = itemView.findViewById(R.id.media_duration)

    override fun bind(item: MediaItem) {
        super.bind(item)
        durationView.text = MediaFormat.formatDuration((item as VideoItem).duration)
    }
}
