package backpress

import androidx.activity.OnBackPressedCallback
import androidx.viewpager2.widget.ViewPager2
import android.view.View
import com.faceunity.camera7.view.EffectTabFragment
import com.faceunity.fu_ui.view.CameraFragment

/**
 * Back press of a screen, chosen by kind. Kind 8, the first-run guide: back turns to the previous
 * page; on the first page the press goes on to the activity. Kind 9, the camera: back closes the
 * open menu (sticker, style, beauty or filter) and brings the bottom bar back; with none open the
 * press goes on to the activity.
 */
class BackPressedCallback(val kind: Int, val target: Any) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (kind) {
            8 -> {
                val fragment = target as EffectTabFragment
                val pager = fragment.viewBinding.x as ViewPager2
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
                } else {
                    isEnabled = false
                    fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        }
    }
}
