package listeners

import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.effect.GlShaderProgram

/**
 * A shader program's error listener until one is set (GlTextureProcessor's kinds 5 and 16, one a
 * variant): like media3's default, it drops the error.
 */
class DefaultListener(@JvmField val kind: Int) : GlShaderProgram.ErrorListener {
    override fun onError(exception: VideoFrameProcessingException) {}
}
