/*
 * Runnable that, only for kind 0, casts target to GalleryDetailBottomControlBar and shows its
 * mEditAdIcon when visible is true, else sets it GONE; other kinds do nothing.
 */
package app.gallery.ui

import android.view.View
import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar

class BarVisibilityTask(
    private val kind: Int,
    private val target: Any,
    private val visible: Boolean
) : Runnable {

    override fun run() {
        val show = visible
        when (kind) {
            0 -> {
                (target as GalleryDetailBottomControlBar)
                    .mEditAdIcon
                    .setVisibility(if (show) View.VISIBLE else View.GONE)
            }
        }
    }
}
