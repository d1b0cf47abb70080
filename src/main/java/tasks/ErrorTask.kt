package tasks

import androidx.media3.common.VideoFrameProcessingException
import app.render.GlTextureProcessor

/**
 * Hands a frame's failure to the processor's error listener, run on the listener's executor (kind 1:
 * GlTextureProcessor's second variant), with the frame's presentation time.
 */
class ErrorTask(
    @JvmField val target: GlTextureProcessor,
    @JvmField val error: Exception,
    @JvmField val presentationTimeUs: Long,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        target.eventListener?.onError(VideoFrameProcessingException.from(error, presentationTimeUs))
    }
}
