package app.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout

/**
 * The sticker panel's binding (sticker_fragment): the show-original button and its divider, the
 * remover with its animation, the category tabs and the pager.
 */
class StickerFragmentBinding(
    private val rootView: ConstraintLayout,
    @JvmField val tvOriginal: AppCompatImageView,
    @JvmField val viewOriginal: View,
    @JvmField val clRemover: ConstraintLayout,
    @JvmField val removeAnimView: LottieAnimationView,
    @JvmField val tabLayout: TabLayout,
    @JvmField val pager: ViewPager2,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
