/*
 * Wraps an already inflated fragment_makeup_list root, finding its list and ring image by id; it
 * does no inflation, so creating and attaching the view is left to the caller.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.cam.subfragments.widget.FadingEdgeRecyclerView

/**
 * The makeup item list with the ring marking its centred item (fragment_makeup_list).
 */
class FragmentMakeupListBinding(
    private val rootView: FrameLayout,
    @JvmField val recyclerView: FadingEdgeRecyclerView,
    @JvmField val imageView: AppCompatImageView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * The root must be a FrameLayout or this cast throws ClassCastException.
         */
        @JvmStatic
        fun bind(root: View): FragmentMakeupListBinding = FragmentMakeupListBinding(
            root as FrameLayout, root.findViewById(R.id.makeup_list), root.findViewById(R.id.makeup_list_ring)
        )
    }
}
