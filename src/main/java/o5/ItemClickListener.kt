package o5

import android.view.View

/** A click on a row of the pickers' album list, with the row's position (AlbumAdapter). */
interface ItemClickListener {
    fun onItemClick(view: View, position: Int)
}
