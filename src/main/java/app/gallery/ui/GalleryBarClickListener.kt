/*
 * Click listener that routes a tap on the bar to mCallback by action: 0 toggles mFavorited and
 * reports the new value, while 1, 2 and any other value call the second, third and fourth action
 * callbacks.
 */
package app.gallery.ui

import android.view.View
import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar

class GalleryBarClickListener(
    private val controlBar: GalleryDetailBottomControlBar,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val bar = controlBar
        when (action) {
            0 -> {
                // The flag flips even when mCallback is null, so the bar's state changes without
                // anyone being told.
                bar.mFavorited = !bar.mFavorited
                bar.mCallback?.onFavoriteToggled(bar.mFavorited)
            }
            1 -> {
                bar.mCallback?.onSecondActionClick()
            }
            2 -> {
                bar.mCallback?.onThirdActionClick()
            }
            else -> {
                bar.mCallback?.onFourthActionClick()
            }
        }
    }
}
