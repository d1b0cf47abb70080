package playback

import androidx.media3.common.Player

/**
 * A player as TaskRunnable's last kind sees it: when an iteration of changes ends, its listeners
 * are sent the events that changed, as one Player.Events.
 */
interface PlaybackHost {
    val listeners: Listeners

    fun interface Listeners {
        fun send(events: Player.Events)
    }
}
