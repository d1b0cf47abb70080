package callbacks

import android.view.View

/** What a media cell's thumbnail and select clicks call on its screen, with the cell's position. */
interface MediaItemCallback {
    fun onThumbnailClick(view: View, position: Int)

    fun onSelectClick(view: View, position: Int)

    /** A long press on a cell's thumbnail (the home's grids start select mode with it). */
    fun onThumbnailLongClick(view: View, position: Int) {}
}
