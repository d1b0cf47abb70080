package w5

import android.view.View
import holders.ImageViewHolder
import listeners.MediaHolderListener

/** The picker list's text row (item_media_text_list_no_select): the item's thumbnail, bound and clicked as a media cell. */
class TextListHolder(view: View, holderListener: MediaHolderListener, val selectionListener: Any) :
    ImageViewHolder(view, holderListener)
