package viewutil

import android.view.View
import android.view.ViewGroup

/** Marks one tab selected and the other views beside it not (the camera's bottom bar tabs). */
object ViewUtils {
    fun select(view: View) {
        val parent = view.parent as? ViewGroup
        if (parent == null) {
            view.isSelected = true
            return
        }
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            child.isSelected = child === view
        }
    }
}
