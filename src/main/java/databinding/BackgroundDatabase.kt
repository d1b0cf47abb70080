package databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/**
 * The makeup pages' binding (cc_adjust_view_pager): the close button, the pager and its tabs.
 */
class BackgroundDatabase(
    private val rootView: ConstraintLayout,
    @JvmField val closeButton: AppCompatImageView,
    @JvmField val viewPager: ViewPager2,
    @JvmField val tabLayout: TabLayout,
) : ViewBinding {
    /** The close button, under the name the pages' reset state reads it by (enabled while something is applied). */
    val resetButton: AppCompatImageView get() = closeButton

    override fun getRoot(): ConstraintLayout = rootView
}
