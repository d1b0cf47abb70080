package cutout

import android.view.LayoutInflater
import com.fenvaro.photos.gallery.simple.ui.media.ListChangeCallback
import listeners.MediaHolderListener
import media.adapter.BaseMediaAdapter

/** The cutout album's grid (CutoutChildrenFragment): the media grid's cells as they are. */
class CutoutAdapter(inflater: LayoutInflater, differListener: ListChangeCallback, holderListener: MediaHolderListener) :
    BaseMediaAdapter(inflater, differListener, holderListener)
