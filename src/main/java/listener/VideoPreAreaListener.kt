package listener

import android.media.MediaPlayer
import android.view.View
import databinding.VideoPreviewBinding

/**
 * The saved video's preview (VideoPreviewFragment, variant 1): once the video is prepared it plays,
 * so its play button goes. The variant argument is accepted but never read.
 */
class VideoPreAreaListener(private val binding: VideoPreviewBinding, @Suppress("UNUSED_PARAMETER") variant: Int) :
    MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        binding.videoPlayBtn.visibility = View.GONE
    }
}
