package listener

import android.media.MediaPlayer
import android.view.View
import databinding.VideoPreviewBinding

/**
 * The saved video's preview (VideoPreviewFragment, variant 1): at the end of playback the play
 * button shows again, and its tap plays the video from the start. The variant argument is accepted
 * but never read.
 */
class VideoCompleteListener(private val binding: VideoPreviewBinding, @Suppress("UNUSED_PARAMETER") variant: Int) :
    MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        binding.videoPlayBtn.visibility = View.VISIBLE
    }
}
