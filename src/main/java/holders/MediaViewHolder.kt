package holders

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import callbacks.MediaItemCallback
import com.fenvaro.photos.gallery.data.bean.MediaItem
import listeners.MediaHolderListener

/**
 * A media list's photo or video cell: binds its item, and hands its thumbnail and select clicks
 * (ClickDispatcher kind 12) to the screen; they count only in select mode.
 */
abstract class MediaViewHolder(itemView: View, val holderListener: MediaHolderListener) :
    RecyclerView.ViewHolder(itemView) {
    abstract val thumbnailView: ImageView
    abstract val mediaCallback: MediaItemCallback

    val isSelectMode: Boolean
        get() = holderListener.isSelectMode()

    abstract fun bind(item: MediaItem)
}
