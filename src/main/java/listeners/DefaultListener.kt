package listeners

import androidx.media3.common.VideoFrameProcessingException
import effect.FrameErrorListener

/** The frame processor's error listener until one is set (kinds 5 and 16): it ignores the error. */
class DefaultListener(val kind: Int) : FrameErrorListener {
    override fun onError(videoFrameProcessingException: VideoFrameProcessingException) {}
}
