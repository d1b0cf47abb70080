package app.compat

import android.view.View

/** Looks up a binding's child views, as the view-binding library's ViewBindings does. */
object ViewBindings {
    @JvmStatic
    fun findChildView(root: View, id: Int): View? =
        androidx.viewbinding.ViewBindings.findChildViewById<View>(root, id)
}
