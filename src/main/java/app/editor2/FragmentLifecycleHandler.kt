/*
 * Reacts to a fragment event for one of two owners chosen by kind. For the photo editor activity,
 * it drops the activity's references tied to the fragment the event names. Text and crop fragments
 * are also removed through removeFragment, and the doodle tool clears both the edit tool and its
 * callback. The active, side and overlay slots are nulled only when they hold that same instance.
 * For any other kind, it unregisters the PrivateDetailFragment's callback when the event concerns
 * a MediaPageFragment, an import alias of pin.SetPinFragment.
 */
package app.editor2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.view.CropFragment
import com.fenvaro.lib.photos.editor.view.DoodleToolFragment
import com.fenvaro.lib.photos.editor.view.EditorFragment as EditorPanelFragment
import com.fenvaro.lib.photos.editor.view.FilterPanelFragment as FilterFragment
import com.fenvaro.lib.photos.editor.view.RatioFragment
import com.fenvaro.lib.photos.editor.view.TextEditFragment
import com.fenvaro.photos.gallery.common.lib.ui.detail.PrivateDetailFragment
import common.LicenseManager
import pin.SetPinFragment as MediaPageFragment

class FragmentLifecycleHandler(
    val target: Any,
    val kind: Int
) : LicenseManager() {

    override fun onFragmentEvent(fm: FragmentManager, f: Fragment) {
        when (kind) {
            // 0: PhotoEditorActivity - FragmentLifecycleCallbacks
            0 -> {
                val activity = target as PhotoEditorActivity
                // removeFragment receives the stored textEditFragment, not f itself. If the stored
                // reference is already null, nothing is removed.
                if (f is TextEditFragment) {
                    val func = activity.textEditFragment
                    if (func != null) {
                        activity.removeFragment(func)
                        activity.textEditFragment = null
                    }
                } else if (f is RatioFragment || f is FilterFragment) {
                } else if (f is CropFragment) {
                    val func = activity.cropFragment
                    if (func != null) {
                        activity.removeFragment(func)
                        activity.cropFragment = null
                    }
                } else if (f is DoodleToolFragment) {
                    activity.editToolFragment = null
                    activity.editToolCallback = null
                } else if (f is EditorPanelFragment) {
                }
                // The identity checks clear only a slot holding this exact instance. They run for
                // every fragment type, including those matched by the empty branches.
                if (activity.activeFragment === f) activity.activeFragment = null
                if (activity.sideFragment === f) activity.sideFragment = null
                if (activity.overlayFragment === f) activity.overlayFragment = null
            }
            // 1: PrivateDetailFragment - FragmentLifecycleCallbacks
            else -> {
                // Events for other fragment types leave the callback registered.
                if (f is MediaPageFragment) {
                    val fragment = target as PrivateDetailFragment
                    PrivateDetailFragment.unregisterFragmentCallback(fragment)
                }
            }
        }
    }
}
