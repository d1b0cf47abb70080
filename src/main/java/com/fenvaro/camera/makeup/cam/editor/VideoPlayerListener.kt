/*
 * Player listener that mirrors playback into VideoEditFragment's controls: the play button's
 * selected and enabled states, time labels, seek bar range, and the fragment's handler callbacks.
 * Only playing changes, readiness and end of playback act; the other overrides are empty.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.work.impl.SmallHelpers

class VideoPlayerListener(private val editor: VideoEditFragment) : Player.Listener {

    override fun onRenderedFirstFrame() {}

    override fun onPlayerError(error: PlaybackException) {}

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        editor.binding.btnPlay.isSelected = isPlaying
        if (isPlaying) {
            // exportPoller is posted when playing starts and its pending posts are removed as soon
            // as isPlaying turns false.
            editor.handler.post(editor.exportPoller)
        } else {
            editor.handler.removeCallbacks(editor.exportPoller)
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {}

    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_READY -> {
                editor.binding.btnPlay.isEnabled = true

                // Both reads cast the view's player to ExoPlayer and stay null when the view has
                // no player, which skips the whole update.
                val duration = editor.binding.playerView.player?.let { exo -> (exo as ExoPlayer).duration }
                val position = editor.binding.playerView.player?.let { exo -> (exo as ExoPlayer).currentPosition }
                if (duration != null && position != null) {
                    editor.binding.currentTimeText.text = SmallHelpers.formatPlayTime(position, editor.timeLocale)
                    editor.binding.durationText.text = SmallHelpers.formatPlayTime(duration, editor.timeLocale)
                    editor.binding.seekBar.valueFrom = 0f
                    editor.binding.seekBar.valueTo = duration.toFloat()
                    // Keeps the seek bar value inside the range just set; for example, duration
                    // 5000 and position 6200 set the bar to 0.
                    if (position >= 0f && position <= duration) {
                        editor.binding.seekBar.value = position.toFloat()
                    } else {
                        editor.binding.seekBar.value = 0f
                    }
                }
            }
            Player.STATE_ENDED -> {
                editor.binding.playerView.player?.let { exo -> (exo as ExoPlayer).seekTo(0, 0L) }
                // Removing first leaves a single pending playbackTicker, which runs 300 ms after
                // the seek to the start.
                editor.handler.removeCallbacks(editor.playbackTicker)
                editor.handler.postDelayed(editor.playbackTicker, 300)
            }
        }
    }
}
