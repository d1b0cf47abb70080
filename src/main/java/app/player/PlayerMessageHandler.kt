/*
 * Handles both sides of the player's message protocol in one Handler.Callback, chosen by kind.
 * Kind 0 runs on mainHandler and turns result messages into listener calls and progress updates
 * for the detail screen. Kind 1 runs on the player thread, performs each MediaPlayer command and
 * keeps player.state in step. Failures on the player thread post MSG_ERROR with ERROR_A or
 * ERROR_UNKNOWN in arg1 and then call resetPlayer().
 */
package app.player

import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.view.Surface
import app.adapters.MultiHandler
import app.dispatch.StringHelpers
import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import java.io.IOException

/**
 * kind 0 is for the mainHandler callback; any other value makes this the player-thread command
 * handler.
 */
class PlayerMessageHandler(@JvmField val player: GalleryVideoPlayer, @JvmField val kind: Int) : Handler.Callback {

    /**
     * true marks a message as consumed. Branches that return false let the Handler fall back to
     * its own handleMessage, which does nothing for a plain Handler.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (kind) {
            0 -> {
                when (msg.what) {
                    GalleryVideoPlayer.MSG_PREPARED -> player.preparedListener?.onPrepared(player.mMediaPlayer)
                    // The what argument is always ERROR_UNKNOWN; the category posted by the player
                    // thread arrives as the extra value, msg.arg1.
                    GalleryVideoPlayer.MSG_ERROR -> player.errorListener?.onError(player.mMediaPlayer, GalleryVideoPlayer.ERROR_UNKNOWN, msg.arg1)
                    GalleryVideoPlayer.MSG_COMPLETION -> player.completionListener?.onCompletion(player.mMediaPlayer)
                    GalleryVideoPlayer.MSG_SEEK_UPDATE -> {
                        val listener = player.seekListener
                        if (listener != null) {
                            // arg1 and arg2 hold the position and duration in milliseconds from
                            // MSG_PLAY_SEEK; either can be -1 when the getter could not read the
                            // player.
                            val position = msg.arg1.toLong()
                            val total = msg.arg2.toLong()
                            // The seek listener is expected to be a MultiHandler wrapping a
                            // DetailItemFragment; any other type throws ClassCastException here.
                            val holder = ((listener as MultiHandler).concrete as DetailItemFragment).pagerCallback
                            if (holder != null) {
                                (holder.x as BaseDetailFragment).onPlaybackProgress(position, total)
                            }
                        }
                        // This drops a pending position poll (so one loop runs), not the queued
                        // commands (a pause sent meanwhile still runs), then schedules the next poll.
                        // Progress is a loop: MSG_PLAY_SEEK posts MSG_SEEK_UPDATE here, which
                        // queues MSG_PLAY_SEEK again.
                        player.mPlayerHandler.removeMessages(GalleryVideoPlayer.MSG_PLAY_SEEK)
                        // The poll is sent with no delay, so its rate depends on how fast the two
                        // loopers pass the messages back and forth.
                        player.mPlayerHandler.sendEmptyMessage(GalleryVideoPlayer.MSG_PLAY_SEEK)
                    }
                    else -> return false
                }
            }
            else -> {
                when (msg.what) {
                    GalleryVideoPlayer.MSG_LOOPING_UPDATE -> {
                        try {
                            // An IllegalStateException is swallowed, so the next
                            // MSG_SET_DATA_SOURCE applies the looping value again.
                            player.mMediaPlayer.isLooping = player.looping
                        } catch (e: IllegalStateException) {
                            "Player IllegalStateException: $e "
                        }
                        return false
                    }
                    GalleryVideoPlayer.MSG_SET_DATA_SOURCE -> {
                        // Nothing happens while sourceUri is null. A started player is paused
                        // first so that state is correct before reset() returns it to IDLE.
                        player.sourceUri?.let {
                            try {
                                if (player.isPlaying) {
                                    player.mMediaPlayer.pause()
                                    player.state = GalleryVideoPlayer.PLAYER_PAUSE
                                }
                                player.mMediaPlayer.reset()
                                player.state = GalleryVideoPlayer.PLAYER_IDLE
                                player.mMediaPlayer.setDataSource(player.context, it)
                                // Looping is reapplied for each source because reset() clears it.
                                player.mMediaPlayer.isLooping = player.looping
                                player.state = GalleryVideoPlayer.PLAYER_INITIALIZED
                            } catch (e: IOException) {
                                player.mainHandler.sendMessage(Message().apply {
                                    what = GalleryVideoPlayer.MSG_ERROR
                                    arg1 = GalleryVideoPlayer.ERROR_A
                                })
                                // After the error is reported, resetPlayer clears queued commands
                                // such as a pending prepare and swaps in a new MediaPlayer.
                                player.resetPlayer()
                            } catch (e: IllegalStateException) {
                                player.mainHandler.sendMessage(Message().apply {
                                    what = GalleryVideoPlayer.MSG_ERROR
                                    arg1 = GalleryVideoPlayer.ERROR_UNKNOWN
                                })
                                player.resetPlayer()
                            }
                        }
                    }
                    GalleryVideoPlayer.MSG_PREPARE -> {
                        // Skipped unless a source was set. prepare() blocks this thread, not the
                        // main thread, until the media is ready.
                        if (player.state == GalleryVideoPlayer.PLAYER_INITIALIZED) {
                            try {
                                player.mMediaPlayer.prepare()
                                player.state = GalleryVideoPlayer.PLAYER_PREPARED
                                // Readiness reaches listeners through MSG_PREPARED; playback waits
                                // for an explicit MSG_PLAY.
                                player.mainHandler.sendEmptyMessage(GalleryVideoPlayer.MSG_PREPARED)
                            } catch (e: IOException) {
                                player.mainHandler.sendMessage(Message().apply {
                                    what = GalleryVideoPlayer.MSG_ERROR
                                    arg1 = GalleryVideoPlayer.ERROR_A
                                })
                                player.resetPlayer()
                            } catch (e: IllegalStateException) {
                                player.mainHandler.sendMessage(Message().apply {
                                    what = GalleryVideoPlayer.MSG_ERROR
                                    arg1 = GalleryVideoPlayer.ERROR_UNKNOWN
                                })
                                player.resetPlayer()
                            }
                        }
                    }
                    GalleryVideoPlayer.MSG_PLAY -> {
                        // Prepared, paused and completed players start; a started one is left
                        // alone. Starting begins the progress loop and reapplies the muted flag.
                        if (player.isPlayable) {
                            try {
                                player.mMediaPlayer.start()
                                player.state = GalleryVideoPlayer.PLAYER_START
                                player.mPlayerHandler.sendEmptyMessage(GalleryVideoPlayer.MSG_PLAY_SEEK)
                                if (player.muted) {
                                    player.mMediaPlayer.setVolume(0f, 0f)
                                } else {
                                    player.mMediaPlayer.setVolume(1f, 1f)
                                }
                            } catch (e: IllegalStateException) {
                                StringHelpers.checkConcat("Player IllegalStateException  ", e.message.toString(), "msg")
                            }
                        }
                    }
                    GalleryVideoPlayer.MSG_PAUSE -> {
                        // Pausing stops the progress loop on both queues, so no stale position
                        // reaches the screen.
                        if (player.isPlaying) {
                            player.mMediaPlayer.pause()
                            player.state = GalleryVideoPlayer.PLAYER_PAUSE
                            player.mPlayerHandler.removeMessages(GalleryVideoPlayer.MSG_PLAY_SEEK)
                            player.mainHandler.removeMessages(GalleryVideoPlayer.MSG_SEEK_UPDATE)
                        }
                    }
                    GalleryVideoPlayer.MSG_RESET -> {
                        // The player is released and replaced instead of reset(), so even a player
                        // in an error state ends up with a fresh instance. Only the completion
                        // listener is set again; the stream type, screen-on flag and surface are
                        // not carried over.
                        if (player.isPlaying) {
                            player.mMediaPlayer.pause()
                            player.state = GalleryVideoPlayer.PLAYER_PAUSE
                        }
                        try {
                            player.mMediaPlayer.release()
                            // A fresh MediaPlayer replaces the released one, keeps the completion
                            // listener, and state returns to IDLE.
                            player.mMediaPlayer = MediaPlayer()
                            player.mMediaPlayer.setOnCompletionListener(player)
                            player.state = GalleryVideoPlayer.PLAYER_IDLE
                        } catch (e: IllegalStateException) {
                            StringHelpers.checkConcat("Player IllegalStateException  ", e.message.toString(), "msg")
                        }
                        return false
                    }
                    GalleryVideoPlayer.MSG_SEEK -> {
                        // A seek is only attempted in playable or started states.
                        if (!player.isPlayable && !player.isPlaying) return false
                        // obj is a fraction of the duration. For example, 0.5f on a 60000 ms clip
                        // seeks to 30000 ms with SEEK_CLOSEST. Any obj that is not a Float is
                        // ignored.
                        val percent = msg.obj
                        if (percent is Float) {
                            try {
                                val duration = player.duration.toFloat()
                                val seekTime = percent * duration
                                player.mMediaPlayer.seekTo(seekTime.toLong(), MediaPlayer.SEEK_CLOSEST)
                            } catch (e: IllegalStateException) {
                                StringHelpers.checkConcat("Player IllegalStateException  ", e.message.toString(), "msg")
                            }
                        }
                        return false
                    }
                    GalleryVideoPlayer.MSG_SURFACE_UPDATE -> {
                        try {
                            val surface = msg.obj
                            // An obj that is not a Surface, including null, leaves the current
                            // surface in place.
                            if (surface is Surface) {
                                player.mMediaPlayer.setSurface(surface)
                            }
                        } catch (e: IllegalStateException) {
                            StringHelpers.checkConcat("Player IllegalStateException  ", e.message.toString(), "msg")
                        }
                        return false
                    }
                    GalleryVideoPlayer.MSG_PLAY_SEEK -> {
                        // Positions are only polled while started. The position and duration
                        // travel as arg1 and arg2 to mainHandler, whose MSG_SEEK_UPDATE queues the
                        // next poll.
                        if (player.isPlaying) {
                            try {
                                val current = player.currentPosition
                                val total = player.duration
                                player.mainHandler.sendMessage(Message().apply {
                                    what = GalleryVideoPlayer.MSG_SEEK_UPDATE
                                    arg1 = current
                                    arg2 = total
                                })
                            } catch (e: IllegalStateException) {
                                player.mainHandler.sendMessage(Message().apply {
                                    what = GalleryVideoPlayer.MSG_ERROR
                                    arg1 = GalleryVideoPlayer.ERROR_UNKNOWN
                                })
                                player.resetPlayer()
                            }
                        }
                    }
                    GalleryVideoPlayer.MSG_DESTROY -> {
                        try {
                            // No replacement player is created, so after this message mMediaPlayer
                            // holds a released instance until onCreate runs again.
                            if (player.isPlaying) {
                                player.mMediaPlayer.pause()
                            }
                            // The player is released in every state; releasing again on a
                            // repeated destroy is harmless. After release the state is IDLE.
                            player.mMediaPlayer.release()
                            player.state = GalleryVideoPlayer.PLAYER_IDLE
                        } catch (e: IllegalStateException) {
                            StringHelpers.checkConcat("Player IllegalStateException  ", e.message.toString(), "msg")
                        }
                        return false
                    }
                    else -> return false
                }
            }
        }
        return true
    }
}
