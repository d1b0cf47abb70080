package w5

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import listeners.MediaHolderListener

/**
 * The list's image or video row (item_media_image_list_no_select, item_media_video_list_no_select).
 * The adapter gives its view type to section rows, which the base adapter binds only into header
 * holders, so this holder shows its layout as inflated.
 */
class MediaListHolder(view: View, val selectionListener: Any) : RecyclerView.ViewHolder(view) {
    constructor(view: View, holderListener: MediaHolderListener, selectionListener: Any) : this(view, selectionListener)
}
