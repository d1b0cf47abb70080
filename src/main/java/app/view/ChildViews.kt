package app.view

import android.view.View
import app.compat.ViewBindings

/** Looks up a binding's child view by id (MixedItemAdapter's name for ViewBindings.findChildView). */
object ChildViews {
    @JvmStatic
    fun find(root: View, id: Int): View? = ViewBindings.findChildView(root, id)
}
