package u5

import android.view.View
import holders.ImageViewHolder
import listeners.MediaHolderListener

/** The picker list's cell of item_media_video: the item's thumbnail, bound and clicked as a media cell. */
class VideoViewHolder(view: View, holderListener: MediaHolderListener, val selectionListener: Any) :
    ImageViewHolder(view, holderListener)
