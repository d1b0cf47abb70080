/*
 * Holds view_rv's FrameLayout root and its list, loading and message views. inflate builds the
 * binding straight from the inflated root, with no missing-view check before construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.faceunity.fu_ui.R

/**
 * Views of view_rv: the camera's sticker grid (StickerBaseFragment), its list with the loading and
 * message views that the grid's states show (StickerVisibilityHelper).
 */
class ViewRvBinding(
    private val rootView: FrameLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val loadingView: ProgressBar,
    @JvmField val messageView: TextView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Exposes inflate as a static method to Java callers.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewRvBinding {
            // Inflated detached so that root is the layout's own FrameLayout, which the cast below
            // relies on.
            val root = inflater.inflate(R.layout.view_rv, parent, false)
            // With a null parent, a request to attach does nothing, and the detached root is still
            // returned.
            if (attachToParent) parent?.addView(root)
            // Each view is found with findViewById, its type taken from the constructor parameter.
            return ViewRvBinding(
                root as FrameLayout, root.findViewById(R.id.view_rv_list),
                root.findViewById(R.id.view_rv_loading), root.findViewById(R.id.view_rv_message)
            )
        }
    }
}
