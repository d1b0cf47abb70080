package app.audio

import android.media.MediaPlayer

/** The music filter plays local files: buffering progress needs no answer. */
class BufferingListener : MediaPlayer.OnBufferingUpdateListener {
    override fun onBufferingUpdate(player: MediaPlayer, percent: Int) {}
}
