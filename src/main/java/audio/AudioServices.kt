package audio

import android.media.AudioManager

/**
 * The process's one AudioManager, as media3's audio manager holder keeps it: TaskRunnable kind 28
 * fetches it from the application context on a loader thread, then opens its condition.
 */
object AudioServices {
    @JvmField
    @Volatile
    var audioManager: AudioManager? = null
}
