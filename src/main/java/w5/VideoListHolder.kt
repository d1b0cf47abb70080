package w5

import android.view.View
import holders.ImageViewHolder
import listeners.MediaHolderListener

/** The list's video cell of the present mode (item_media_video): the item's thumbnail, bound and clicked as a media cell. */
class VideoListHolder(view: View, holderListener: MediaHolderListener, val selectionListener: Any) :
    ImageViewHolder(view, holderListener)
