package n6

import android.opengl.EGL14
import app.decoder.GlFramebuffers
import app.draw.TextureDrawer
import app.gl.TextureProgram

/**
 * A step queued on the camera's GL thread. Kind 4 (the record helper y's video encoder x is
 * prepared): the encoder's GL side is set up there, one frame texture and framebuffer at its size
 * and its drawer, and its output attached to the thread's current GL context.
 */
class EncoderGlSetupTask(val kind: Int, val x: Any?, val y: Any?) : Runnable {
    override fun run() {
        val encoder = x as TextureProgram
        encoder.textureIds = IntArray(1)
        encoder.framebufferIds = IntArray(1)
        GlFramebuffers.create(encoder.width, encoder.height, encoder.textureIds, encoder.framebufferIds)
        encoder.drawer = TextureDrawer(0)
        encoder.textureOutput?.attach(EGL14.eglGetCurrentContext(), encoder.outputTarget, encoder.textureIds[0])
    }
}
