package w5

import android.view.View
import holders.ImageViewHolder
import listeners.MediaHolderListener

/** The list's text row of the present mode (item_media_text_list_no_select_present): the item's thumbnail, bound and clicked as a media cell. */
class TextPresentHolder(view: View, holderListener: MediaHolderListener, val selectionListener: Any) :
    ImageViewHolder(view, holderListener)
