package albumadapter

import android.view.LayoutInflater
import com.fenvaro.photos.gallery.simple.ui.media.ListChangeCallback
import listeners.MediaHolderListener
import media.adapter.BaseMediaAdapter

/** An album's grid (AlbumFragment and its search and timeline pages): the media grid's cells as they are. */
class AlbumMediaAdapter(inflater: LayoutInflater, differListener: ListChangeCallback, holderListener: MediaHolderListener) :
    BaseMediaAdapter(inflater, differListener, holderListener)
