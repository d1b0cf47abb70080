package selection

import android.view.View

/** A list row tapped: its view and its adapter position (the time and city lists of the gallery). */
interface SelectionListener {
    fun onItemClick(view: View, position: Int)
}
