/*
 * Coordinates starting the video through two BooleanRefs shared with the creator. If a start was
 * requested before preparation, it clears that request and starts now. Otherwise it marks the
 * player ready so a later start can begin at once.
 */
package com.faceunity.fu_ui.view

import android.media.MediaPlayer
import android.util.Log
import databinding.PreviewBinding
import kotlin.jvm.internal.Ref

class VideoPreparedListener(
    private val pendingStart: Ref.BooleanRef,
    private val readyFlag: Ref.BooleanRef,
    private val binding: PreviewBinding
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        try {
            if (pendingStart.element) {
                pendingStart.element = false
                binding.videoPreview.start()
            } else {
                readyFlag.element = true
            }
        } catch (e: Exception) {
            // Start failures are only logged, so the caller never sees an exception from
            // preparation.
            Log.e("exception", "Play video error", e)
        }
    }
}
