package effect

import androidx.media3.common.GlObjectsProvider
import androidx.media3.common.GlTextureInfo
import androidx.media3.effect.GlShaderProgram

/**
 * The video editor's frame processor (app.render.GlTextureProcessor): a media3 shader program whose
 * input frames arrive through queueFrame and whose input's end through signalEndOfStream.
 */
interface FrameProcessor : GlShaderProgram {
    fun queueFrame(format: GlObjectsProvider, frame: GlTextureInfo, shouldOverwrite: Long)

    fun signalEndOfStream()

    override fun queueInputFrame(
        glObjectsProvider: GlObjectsProvider,
        inputTexture: GlTextureInfo,
        presentationTimeUs: Long
    ) = queueFrame(glObjectsProvider, inputTexture, presentationTimeUs)

    override fun signalEndOfCurrentInputStream() = signalEndOfStream()
}
