package transition

import android.view.View
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import com.faceunity.fu_ui.view.CameraFragment

/**
 * Follows CameraFragment's preview transitions; kind 1, the resize to a new aspect ratio, hides the
 * mask laid over the preview once the bounds have moved.
 */
class FragmentTransitionListener(val fragment: CameraFragment, val kind: Int) : TransitionListenerAdapter() {
    override fun onTransitionEnd(transition: Transition) {
        if (kind == 1) {
            fragment.binding.transitionMask.visibility = View.INVISIBLE
        }
    }
}
