/*
 * Wraps a MediaPlayer so that every command runs on a private HandlerThread and every result is
 * posted back to the main thread. Callers send MSG_* codes to mPlayerHandler. The
 * PlayerMessageHandler with kind 1 carries them out and keeps state in step, and the kind 0
 * instance behind mainHandler passes prepared, error, completion and progress results to the
 * listener fields. onCreate must run before any command is sent, because mPlayerHandler and
 * mMediaPlayer are lateinit. onDestroy clears the queue, queues the release and quits the thread.
 */
package app.player

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.common.InstanceFactory

/**
 * 播放器，播放事件使用异步
 * 添加生命周期监听
 */
class GalleryVideoPlayer(var context: Context) :
    MediaPlayer.OnCompletionListener,
    DefaultLifecycleObserver {

    /**
     * The listener fields are only called from mainHandler messages, so callbacks reach them on
     * the main looper.
     */
    var preparedListener: MediaPlayer.OnPreparedListener? = null
    var errorListener: PlayerErrorListener? = null
    var completionListener: MediaPlayer.OnCompletionListener? = null
    var seekListener: EventListener? = null
    var sourceUri: Uri? = null
    /**
     * Starts muted. The value is applied to the volume on every MSG_PLAY, and immediately by
     * setMuted when the player is active.
     */
    @JvmField
    var muted = true
    /**
     * Read on the player thread by MSG_SET_DATA_SOURCE and MSG_LOOPING_UPDATE; changing the field
     * alone does not reach the MediaPlayer until one of those runs.
     */
    var looping = false
    lateinit var mMediaPlayer: MediaPlayer
    /**
     * Mirrors the MediaPlayer state and is written by the message handler and by onCompletion.
     * isPlayable and isPlaying read it to decide which calls are allowed.
     */
    var state = PLAYER_IDLE
    val mainHandler = Handler(Looper.getMainLooper(), PlayerMessageHandler(this, 0))
    val playerCallback = PlayerMessageHandler(this, 1)
    lateinit var mPlayerHandler: Handler  // 播放事件，不设置为主线程

    override fun onCreate(owner: LifecycleOwner) {
        // A new thread is started on each onCreate, so a blocking prepare() or release() runs off
        // the caller's thread.
        val handlerThread = HandlerThread("gallery-media-player")
        handlerThread.start()
        mPlayerHandler = Handler(handlerThread.looper, playerCallback)
        mMediaPlayer = MediaPlayer()
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mMediaPlayer.setScreenOnWhilePlaying(true)
        mMediaPlayer.setOnCompletionListener(this)
        state = PLAYER_IDLE
    }

    /**
     * Returns the duration of the file in milliseconds.
     * Returns -1 if the duration is unavailable.
     */
    val duration: Int
        get() {
            // The player is queried only when started, prepared, paused or completed. Otherwise
            // the result is -1, and an IllegalStateException also maps to -1.
            return if (isPlayable || isPlaying) {
                try {
                    mMediaPlayer.duration
                } catch (e: IllegalStateException) {
                    "Player IllegalStateException:" + e.message
                    -1
                }
            } else -1
        }

    /**
     * Returns the current playback position in milliseconds.
     * Returns -1 if the position is unavailable.
     */
    val currentPosition: Int
        get() {
            return if (isPlayable || isPlaying) {
                try {
                    mMediaPlayer.currentPosition
                } catch (e: IllegalStateException) {
                    "Player IllegalStateException:" + e.message
                    -1
                }
            } else -1
        }

    /**
     * Paused and completed count as playable, so MSG_PLAY can resume from either state and
     * MSG_SEEK accepts them.
     */
    val isPlayable: Boolean
        get() = (state == PLAYER_PREPARED) || (state == PLAYER_PAUSE) || (state == PLAYER_COMPLETED)
    val isPlaying: Boolean
        get() = state == PLAYER_START

    fun resetPlayer() {
        // Pending commands are cleared first, so no play or seek queued before the reset runs
        // against the new player.
        mPlayerHandler.removeCallbacksAndMessages(null)
        mPlayerHandler.sendEmptyMessage(MSG_RESET)
    }

    fun setMuted(mute: Boolean) {
        muted = mute
        // Outside the active states only the flag is stored, and the next MSG_PLAY applies it.
        if (this.isPlayable || this.isPlaying) {
            if (mute) {
                mMediaPlayer.setVolume(0f, 0f)
            } else {
                mMediaPlayer.setVolume(1f, 1f)
            }
        }
    }

    override fun onCompletion(player: MediaPlayer) {
        state = PLAYER_COMPLETED
        // Completion stops the progress loop on both queues and collapses repeated completions
        // into a single pending MSG_COMPLETION.
        mainHandler.removeMessages(MSG_SEEK_UPDATE)
        mPlayerHandler.removeMessages(MSG_PLAY_SEEK)
        mainHandler.removeMessages(MSG_COMPLETION)
        mainHandler.sendEmptyMessage(MSG_COMPLETION)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        mPlayerHandler.removeCallbacksAndMessages(null)
        mainHandler.removeMessages(MSG_SEEK_UPDATE)
        // MSG_DESTROY is queued after the clear so it survives it, and quitSafely still delivers
        // messages already due, including this one.
        mPlayerHandler.sendEmptyMessage(MSG_DESTROY)
        mPlayerHandler.looper.quitSafely()
    }

    companion object {

        /**
         * Codes up to 0x10, including MSG_LOOPING_UPDATE, are commands for mPlayerHandler; 0x11 to
         * 0x14 are results for mainHandler.
         */
        const val MSG_SET_DATA_SOURCE = 0x01
        const val MSG_PREPARE = 0x02
        const val MSG_PLAY = 0x03
        const val MSG_PAUSE = 0x04
        const val MSG_PLAY_SEEK = 0x05
        const val MSG_RESET = 0x06
        const val MSG_SEEK = 0x07
        const val MSG_SURFACE_UPDATE = 0x08
        const val MSG_DESTROY = 0x09
        const val MSG_PREPARED = 0x11
        const val MSG_ERROR = 0x12
        const val MSG_COMPLETION = 0x13
        const val MSG_SEEK_UPDATE = 0x14
        const val MSG_LOOPING_UPDATE = 0x10

        /**
         * Carried in arg1 of MSG_ERROR: ERROR_A after an IOException, ERROR_UNKNOWN after an
         * IllegalStateException.
         */
        const val ERROR_A = 0x00
        const val ERROR_UNKNOWN = 0x01

        const val PLAYER_IDLE = 0x01
        const val PLAYER_INITIALIZED = 0x02
        const val PLAYER_PREPARED = 0x03
        const val PLAYER_START = 0x04
        const val PLAYER_PAUSE = 0x05
        const val PLAYER_COMPLETED = 0x07

        @JvmField
        var sInstance: GalleryVideoPlayer? = null
        @JvmField
        val sLock = InstanceFactory(6)

        @JvmStatic
        fun getInstance(context: Context): GalleryVideoPlayer = sLock.getInstance(context)
    }
}
