package binding

import android.view.View
import android.view.ViewGroup

// Finds a view by id below a bound root, for views bound without a generated binding class.
object ChildViews {
    /**
     * Searches the root's children only (not the root itself); null when the root has no children
     * or none of them holds the id.
     */
    @JvmStatic
    fun findById(root: View, id: Int): View? {
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) {
            val found = root.getChildAt(i).findViewById<View>(id)
            if (found != null) return found
        }
        return null
    }
}
