package app.decoder

import android.opengl.EGLContext
import android.os.Handler

/**
 * Decodes the video at path on its own handler thread, sharing the GL context that it was set up
 * with (video.DecoderTask sets it up, stops and releases it); stop drops the decoding still queued.
 */
class VideoDecoder {
    @JvmField
    var path: String? = null

    @JvmField
    var sharedContext: EGLContext? = null

    lateinit var handler: Handler

    fun stop() {
        if (::handler.isInitialized) handler.removeCallbacksAndMessages(null)
    }
}
