package effect

import android.content.Context
import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.effect.GlEffect
import androidx.media3.effect.GlShaderProgram

/**
 * The video editor's frame effect as media3 takes it (the player's and the export's video
 * effects): ProcessorFactory makes its shader program, a FrameProcessor, per call.
 */
interface FrameEffect : GlEffect {
    @Throws(VideoFrameProcessingException::class)
    fun createProcessor(context: Context, secure: Boolean): FrameProcessor

    override fun toGlShaderProgram(context: Context, useHdr: Boolean): GlShaderProgram =
        createProcessor(context, useHdr)
}
