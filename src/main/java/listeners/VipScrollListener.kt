package listeners

import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * Shows the fade over the offers' bottom edge while the scroll view has more below; it follows
 * scrolling and the link barrier's moves (kind is the screen's use of it).
 */
class VipScrollListener(
    private val fade: View,
    private val kind: Int,
    private val scrollView: NestedScrollView,
    private val barrier: View
) : NestedScrollView.OnScrollChangeListener, View.OnLayoutChangeListener {

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) = update()

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) = update()

    private fun update() {
        fade.visibility = if (scrollView.canScrollVertically(1)) View.VISIBLE else View.INVISIBLE
    }
}
