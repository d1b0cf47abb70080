package gl

import android.util.Size

/**
 * A renderer that draws one texture a frame on its GL thread. TaskRunnable kind 27 draws the
 * current texture with the program at the texture's size (when there is one), finishes the frame
 * and releases the waiting thread.
 */
interface GlFrameRenderer {
    val textureInfo: TextureInfo?
    val program: Program
    val textureId: Int
    val vertexMatrix: FloatArray
    val textureMatrix: FloatArray

    fun finishFrame()

    class TextureInfo(@JvmField val size: Size?)

    fun interface Program {
        fun draw(textureId: Int, vertexMatrix: FloatArray, textureMatrix: FloatArray, width: Int, height: Int, flipY: Boolean)
    }
}
