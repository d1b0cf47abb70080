/*
 * Hides a placeholder when the first video frame renders: mode 0 casts obj to VideoPreviewBinding,
 * showing its video and hiding its thumbnail, while any other mode casts obj to PreviewFragment
 * and hides its preview image.
 */
package com.fenvaro.camera.makeup.cam.editor.preview

import android.media.MediaPlayer
import android.view.View
import com.faceunity.fu_ui.view.PreviewFragment
import databinding.VideoPreviewBinding

internal class VideoInfoListener(private val obj: Any, private val handleCustomLogic: Int) :
  MediaPlayer.OnInfoListener {

  override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
    when (handleCustomLogic) {
      0 -> {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
          val binding = obj as VideoPreviewBinding
          binding.previewVideoView.visibility = View.VISIBLE
          binding.previewThumbnail.visibility = View.INVISIBLE
        }
      }
      else -> {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
          val binding = (obj as PreviewFragment).viewBinding
          binding.previewImage.visibility = View.INVISIBLE
        }
      }
    }
    // Only mode 0 reports the info event as handled.
    return handleCustomLogic == 0
  }
}
