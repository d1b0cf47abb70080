/*
 * On any playback error, shows the play button again and returns true so the error counts as
 * handled.
 */
package com.fenvaro.camera.makeup.cam.editor.preview

import android.media.MediaPlayer
import android.view.View
import databinding.VideoPreviewBinding

internal class VideoErrorListener(private val binding: VideoPreviewBinding) :
  MediaPlayer.OnErrorListener {
  override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
    binding.videoPlayBtn.visibility = View.VISIBLE
    return true
  }
}
