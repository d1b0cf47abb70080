package backpress

import androidx.activity.OnBackPressedCallback
import androidx.viewpager2.widget.ViewPager2
import android.view.View
import com.faceunity.camera7.view.EffectTabFragment
import com.faceunity.fu_ui.view.CameraFragment
import com.faceunity.fu_ui.view.CaptureFragment
import com.faceunity.fu_ui.view.PreviewFragment
import com.fenvaro.camera.makeup.cam.editor.EditorFragment
import com.fenvaro.camera.makeup.cam.editor.FinishOrBillingAction
import com.fenvaro.camera.makeup.cam.editor.VideoEditFragment

/**
 * Back press of a screen, chosen by kind. Kinds 2 and 3, the makeup photo and video editors: back
 * shows an interstitial (none for a VIP) and then finishes the editor's activity. Kind 8, the first-run guide: back turns to the previous
 * page; on the first page the press goes on to the activity. Kind 9, the camera: back closes the
 * open menu (sticker, style, beauty or filter) and brings the bottom bar back; with none open, the
 * camera as the first screen asks the app to leave (FuUiCallback: the rate or exit dialog), else
 * the press goes on to the activity (back to the home). Kind 10, the capture preview: back is its back button. Kind 11, the beauty editor of a photo or video from the phone: back
 * is its top bar's back button (an interstitial, then the activity finishes).
 */
class BackPressedCallback(val kind: Int, val target: Any) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (kind) {
            2 -> {
                val fragment = target as EditorFragment
                val activity = fragment.requireActivity()
                fragment.beautyEditor.bindCamera(activity) { FinishOrBillingAction(activity, 0).invoke() }
            }
            3 -> {
                val fragment = target as VideoEditFragment
                val activity = fragment.requireActivity()
                fragment.beautyEditor.bindCamera(activity) { FinishOrBillingAction(activity, 2).invoke() }
            }
            8 -> {
                val fragment = target as EffectTabFragment
                val pager = fragment.viewBinding.effectTabPager as ViewPager2
                if (pager.currentItem > 0) {
                    pager.currentItem = pager.currentItem - 1
                } else {
                    isEnabled = false
                    fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
            9 -> {
                val fragment = target as CameraFragment
                val binding = fragment.binding
                val menu = listOf(
                    binding.stickerMenuContainer, binding.styleMenuContainer,
                    binding.beautyMenuContainer, binding.filterMenuContainer
                ).firstOrNull { it.visibility == View.VISIBLE }
                if (menu != null) {
                    menu.visibility = View.GONE
                    fragment.bottomController?.resetPanelPosition()
                } else if (fragment.parentFragmentManager.backStackEntryCount == 0) {
                    fragment.fuCallback.showRateOrFinish(fragment.requireActivity())
                } else {
                    isEnabled = false
                    fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
            10 -> (target as PreviewFragment).viewBinding.backIv.performClick()
            11 -> (target as CaptureFragment).binding.leftButton.performClick()
        }
    }
}
