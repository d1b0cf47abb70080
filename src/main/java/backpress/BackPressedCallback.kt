package backpress

import androidx.activity.OnBackPressedCallback
import androidx.viewpager2.widget.ViewPager2
import com.faceunity.camera7.view.EffectTabFragment

/**
 * Back press of a screen, chosen by kind. Kind 8, the first-run guide: back turns to the previous
 * page; on the first page the press goes on to the activity.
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
        }
    }
}
