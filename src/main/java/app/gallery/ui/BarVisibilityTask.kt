package app.gallery.ui

import androidx.media3.exoplayer.t_2
import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar
import player.ExoPlayerHolder

class BarVisibilityTask(
    private val kind: Int,
    private val target: Any,
    private val visible: Boolean
) : Runnable {

    override fun run() {
        val show = visible
        // Kind 0 needs a GalleryDetailBottomControlBar target, any other kind an ExoPlayerHolder;
        // a mismatched target throws ClassCastException.
        when (kind) {
            0 -> {
                (target as GalleryDetailBottomControlBar)
                    .mEditAdIcon
                    .setVisibility(if (show) 0 else 8)
            }
            else -> {
                val player = (target as ExoPlayerHolder).parent.player
                // Only notify listeners when the flag actually changes
                if (player.E0_3 != show) {
                    player.E0_3 = show
                    val event = t_2(show, 1)
                    player.Q.g(23, event)
                }
            }
        }
    }
}
