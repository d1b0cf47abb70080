/*
 * Binds a media list's photo cell: Glide loads the item's path into the thumbnail, and taps on the
 * thumbnail and the optional select box share one ClickDispatcher of kind 12. A long press goes
 * straight to the screen's callback with the cell's adapter position. VideoViewHolder builds on
 * this bind.
 */
package holders

import com.fenvaro.photos.gallery.simple.R
import android.view.View
import android.widget.ImageView
import callbacks.MediaItemCallback
import com.bumptech.glide.RequestBuilder
import com.faceunity.fu_ui.view.sticker.ClickDispatcher
import com.fenvaro.photos.gallery.data.bean.MediaItem
import listeners.MediaHolderListener

/** A media list's photo cell: its thumbnail, and in select mode its select box. */
open class ImageViewHolder(view: View, holderListener: MediaHolderListener) :
    MediaViewHolder(view, holderListener) {
    override val thumbnailView: ImageView = itemView.findViewById(R.id.media_thumbnail)
    override val mediaCallback: MediaItemCallback
        get() = holderListener as MediaItemCallback

    init {
        val clicks = ClickDispatcher(this, 12)
        thumbnailView.setOnClickListener(clicks)
        // Returning true consumes the long press, so no tap follows it.
        thumbnailView.setOnLongClickListener { mediaCallback.onThumbnailLongClick(it, bindingAdapterPosition); true }
        // The safe call lets layouts without a select box skip this listener.
        itemView.findViewById<View>(R.id.media_select)?.setOnClickListener(clicks)
    }

    @Suppress("UNCHECKED_CAST")
    override fun bind(item: MediaItem) {
        (holderListener.getRequestManager() as RequestBuilder<Any>).load(item.path).into(thumbnailView)
    }
}
