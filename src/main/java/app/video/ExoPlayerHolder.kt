package app.video

import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.ListenerSet

/**
 * A player's component listener (DispatchRunnable kind 5): listener.c is the player, whose video
 * size (J0) changes and whose listeners (Q) hear of it.
 */
class ExoPlayerHolder(@JvmField val listener: ComponentListener) {
    class ComponentListener(@JvmField val c: PlayerState)

    class PlayerState(@JvmField val Q: ListenerSet<Player.Listener>) {
        @JvmField
        var J0: VideoSize = VideoSize.UNKNOWN
    }
}
