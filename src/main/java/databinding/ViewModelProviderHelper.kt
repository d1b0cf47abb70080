package databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBindings
import com.fenvaro.camera.makeup.cam.R
import com.fenvaro.camera.makeup.cam.subfragments.widget.FadingEdgeRecyclerView

/**
 * The views of view_slide_control, which MakeupSlideControlView inflates into itself: the list of
 * options and the ring over the centre that marks the chosen one.
 */
class ViewModelProviderHelper(
    val root: View,
    @JvmField val recyclerView: FadingEdgeRecyclerView,
    val toggleView: AppCompatImageView,
) {
    /** The ring, under the name the selection observers (h kinds 9 and 10) read. */
    val indicatorView: AppCompatImageView get() = toggleView

    companion object {
        fun bind(root: View): ViewModelProviderHelper {
            var missingId = R.id.recycler_view
            val recyclerView = ViewBindings.findChildViewById<FadingEdgeRecyclerView>(root, missingId)
            if (recyclerView != null) {
                missingId = R.id.makeup_slide_toggle
                val toggleView = ViewBindings.findChildViewById<AppCompatImageView>(root, missingId)
                if (toggleView != null) {
                    return ViewModelProviderHelper(root, recyclerView, toggleView)
                }
            }
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
        }
    }
}
