package banner

import android.view.View
import android.view.ViewGroup

/** Keeps a detail screen's banner below the status bar and the top bar whenever it is laid out. */
class BannerAdTracker(private val marginTop: Int, private val banner: View, private val statusHeight: Int) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val params = banner.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (params.topMargin != marginTop + statusHeight) {
            params.topMargin = marginTop + statusHeight
            banner.layoutParams = params
        }
    }
}
