package tasks

import androidx.media3.common.VideoFrameProcessingException
import app.render.GlTextureProcessor

/** Hands a frame's error, with the frame's time, to the processor's error listener (kind 1). */
class ErrorTask(
    val processor: GlTextureProcessor,
    val error: Exception,
    val presentationTimeUs: Long,
    val kind: Int
) : Runnable {
    override fun run() {
        processor.eventListener?.onError(VideoFrameProcessingException.from(error, presentationTimeUs))
    }
}
