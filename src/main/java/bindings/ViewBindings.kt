package bindings

import android.view.View
import android.view.ViewGroup

/**
 * Finds a view that a binding requires below its root.
 */
object ViewBindings {
    /**
     * Searches the root's children (not the root itself) for the id; null when none has it.
     */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? {
        if (rootView !is ViewGroup) {
            return null
        }
        for (i in 0 until rootView.childCount) {
            val view = rootView.getChildAt(i).findViewById<T>(id)
            if (view != null) {
                return view
            }
        }
        return null
    }
}
