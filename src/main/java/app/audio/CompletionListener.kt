package app.audio

import android.media.MediaPlayer
import musicfilter.MusicFilter

/** Plays the music filter's file again from its start while the filter still asks for it. */
class CompletionListener(val filter: MusicFilter, val kind: Int) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        if (filter.requested) {
            player.seekTo(0)
            player.start()
        }
    }
}
