package musicfilter

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler

/**
 * The camera's music player for the music filters: it plays one music file (an asset or a file on
 * disk) on its own handler's thread. Tasks posted to [handler] start it (DispatchRunnable kind 18)
 * and stop or release it ([MusicFilterTask]).
 */
class MusicFilter {
    var needChoiceVideoRate = false
    var context: Context? = null
    var musicListener: ((Any?) -> Unit)? = null
    var handler: Handler? = null

    /** Set when a file was asked to play. */
    var requested = false
    var mediaPlayer: MediaPlayer? = null
}
