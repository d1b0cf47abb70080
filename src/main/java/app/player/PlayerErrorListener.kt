package app.player

import android.media.MediaPlayer

/** Told on the main thread when the gallery player fails: what is ERROR_UNKNOWN, extra the ERROR_ code. */
fun interface PlayerErrorListener {
    fun onError(player: MediaPlayer, what: Int, extra: Int)
}
