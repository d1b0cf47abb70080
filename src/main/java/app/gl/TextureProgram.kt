package app.gl

import android.opengl.EGLContext
import app.draw.TextureDrawer

/**
 * A video encoder's GL side (DispatchRunnable kind 21 sets it up on the GL thread): the texture and
 * framebuffer of its size that the frames are drawn into, its drawer, and its output, which draws
 * the texture into the encoder's input surface (outputTarget) on the shared context.
 */
interface TextureProgram : GlProgram {
    var textureIds: IntArray
    var framebufferIds: IntArray
    val width: Int
    val height: Int
    var drawer: TextureDrawer?
    val textureOutput: Output?
    val outputTarget: Any?

    interface Output {
        fun attach(sharedContext: EGLContext, target: Any?, textureId: Int)
    }
}
