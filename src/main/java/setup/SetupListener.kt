package setup

import com.fenvaro.photos.gallery.data.bean.AlbumItem

/** The album grid's questions and taps: select mode, an album's membership, a long press, the new-album cell. */
interface SetupListener {
    fun onItemLongClick(position: Int)
    fun isSelected(item: AlbumItem): Boolean
    fun isInSelectMode(): Boolean
    fun isSelecting(): Boolean
    fun onCreateAlbum()
}
