package gl

import android.opengl.EGLDisplay
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.GlUtil

/** The OpenGL helpers the frame processor calls, on media3's GlUtil. */
object GlUtils {
    fun normalizedCoordinateBounds(): FloatArray = GlUtil.getNormalizedCoordinateBounds()

    fun identityMatrix(): FloatArray = GlUtil.create4x4IdentityMatrix()

    @Throws(GlException::class)
    fun checkGlError() = GlUtil.checkGlError()

    @Throws(GlException::class)
    fun focusFramebuffer(fboId: Int, width: Int, height: Int) =
        GlUtil.focusFramebufferUsingCurrentContext(fboId, width, height)

    @Throws(GlException::class)
    fun clearFocusedBuffers() = GlUtil.clearFocusedBuffers()

    @Throws(GlException::class)
    fun defaultEglDisplay(): EGLDisplay = GlUtil.getDefaultEglDisplay()

    fun checkState(expression: Boolean) = Assertions.checkState(expression)
}
