/*
 * Inflates makeup_class_fragment, whose root is a NestedScrollableHost around one RecyclerView,
 * and binds that list by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.commonui.widget.NestedScrollableHost

/**
 * A list in a nested-scroll host (makeup_class_fragment): the makeup class and sticker lists.
 */
class RecyclerBinding(
    private val rootView: NestedScrollableHost,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): NestedScrollableHost = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RecyclerBinding {
            // Inflated against parent for its layout params but left unattached; the next line
            // adds it only when asked and only if parent is not null.
            val root = inflater.inflate(R.layout.makeup_class_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            // Fails with ClassCastException if the layout's root is not a NestedScrollableHost.
            return RecyclerBinding(root as NestedScrollableHost, root.findViewById(R.id.makeup_class_list))
        }
    }
}
