package app.audio

import android.media.MediaPlayer
import musicfilter.MusicFilter

/** Starts the music filter's player once its file is prepared, if playing is still asked for. */
class PreparedListener(val filter: MusicFilter, val kind: Int) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        if (filter.requested) player.start()
    }
}
