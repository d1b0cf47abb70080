package app.gallery.ui

import androidx.media3.exoplayer.t_2
import player.ExoPlayerHolder

/**
 * The library copy the minifier merged into BarVisibilityTask: media3 ExoPlayer's skip-silence
 * change, which sets the player's flag and tells its listeners (event 23). Nothing constructs this
 * kind (BarVisibilityTask is built with kind 0 only); it reads the library's private members, so
 * the file stays out of the build.
 */
class BarVisibilityTaskLibraryKinds(
    private val kind: Int,
    private val target: Any,
    private val visible: Boolean
) {

    fun run() {
        val show = visible
        when (kind) {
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
