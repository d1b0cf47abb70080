/*
 * Gives each createProcessor call a new mode 0 GlTextureProcessor sharing this factory's callback;
 * the secure flag is not used.
 */
package app.render

import android.content.Context
import androidx.media3.common.VideoFrameProcessingException
import app.events2.MultiListener
import effect.FrameEffect
import effect.FrameProcessor

class ProcessorFactory(val callback: MultiListener) : FrameEffect {
    @Throws(VideoFrameProcessingException::class)
    override fun createProcessor(context: Context, secure: Boolean): FrameProcessor {
        return GlTextureProcessor(context, callback)
    }
}
