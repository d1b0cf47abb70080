/*
 * Turns user drags on the time slider into player seeks, treating the slider value as a position
 * in milliseconds. Playback is paused first. lastSeekTime is shared with whoever created this
 * listener and throttles seeks in the middle of the track.
 */
package com.fenvaro.camera.makeup.cam.editor

import androidx.media3.common.Player
import com.google.android.material.slider.Slider
import databinding.FilterEditorBinding
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Provides listeners to respond to user seek actions on the time slider.
 */
class PlayerSeekListener(
    private val viewBinding: FilterEditorBinding,
    private val lastSeekTime: Ref.LongRef
) : Slider.OnChangeListener {

    /**
     * Programmatic value changes are ignored. Example: value 5000 with position 5080 differs by
     * 80, under 120, so there is no seek. With position 6000 but the last seek 90 ms ago, the seek
     * is also skipped.
     */
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        if (fromUser) {
            viewBinding.playerView.player?.let { player ->
                if (player.isPlaying) {
                    player.pause()
                }
                val currentTime = System.currentTimeMillis()
                val elapsedTime = currentTime - lastSeekTime.element
                if (player.isCommandAvailable(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)) {
                    // Near either end seek at once, elsewhere only on a large jump and not too often
                    when {
                        value < 30f -> {
                            lastSeekTime.element = currentTime
                            player.seekTo(value.toLong())
                        }

                        // Within 30 ms of the duration, it also seeks at once.
                        player.duration - value <= 30f -> {
                            lastSeekTime.element = currentTime
                            player.seekTo(value.toLong())
                        }

                        abs(player.currentPosition - value) < 120f -> return@let
                        elapsedTime < 120L -> return@let

                        else -> {
                            lastSeekTime.element = currentTime
                            player.seekTo(value.toLong())
                        }
                    }
                }
            }
        }
    }

}
