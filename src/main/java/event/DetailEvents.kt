package event

import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * What a media grid hands to the full-screen viewer: the list and the page to open, with the pair
 * that a grid in select mode hands on, and the selection that the picker's viewer shares back.
 * One set serves every grid and viewer, as one viewer shows at a time.
 */
object DetailEvents {
    @JvmField
    val mediaList = MutableLiveData<List<MediaItem>>()

    @JvmField
    val position = MutableLiveData<Int>()

    @JvmField
    val selectMediaList = MutableLiveData<List<MediaItem>>()

    @JvmField
    val selectPosition = MutableLiveData<Int>()

    @JvmField
    val selectedList = MutableLiveData<List<MediaItem>>()
}
