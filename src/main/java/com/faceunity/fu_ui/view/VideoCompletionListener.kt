/*
 * When playback ends, it switches the UI to a paused state: a paused status text, a play icon and
 * the preview image shown again, which undoes PreviewHider.
 */
package com.faceunity.fu_ui.view

import android.media.MediaPlayer
import android.view.View
import com.faceunity.fu_ui.R
import databinding.PreviewBinding

class VideoCompletionListener(
    private val owner: PreviewFragment,
    private val binding: PreviewBinding
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        binding.videoPlayerTipTv.text = owner.requireContext().getString(R.string.preview_status_paused)
        binding.replayVideoIv.setImageResource(R.drawable.ic_play_preview)
        owner.viewBinding.previewImage.visibility = View.VISIBLE
    }
}
