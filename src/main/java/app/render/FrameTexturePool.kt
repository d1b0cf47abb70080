package app.render

import androidx.media3.common.GlObjectsProvider
import androidx.media3.common.GlTextureInfo
import androidx.media3.common.util.GlUtil
import java.util.ArrayDeque

/**
 * GlTextureProcessor's pool of output textures (media3's TexturePool, by the names the processor
 * reads): c the free textures, x those in use; v0 makes capacity textures of a size, w0 deletes
 * them all.
 */
class FrameTexturePool(val capacity: Int) {
    @JvmField val c = ArrayDeque<GlTextureInfo>()
    @JvmField val x = ArrayDeque<GlTextureInfo>()

    @Throws(GlUtil.GlException::class)
    fun v0(provider: GlObjectsProvider, width: Int, height: Int) {
        for (i in 0 until capacity) {
            val texId = GlUtil.createTexture(width, height, false)
            c.add(provider.createBuffersForTexture(texId, width, height))
        }
    }

    @Throws(GlUtil.GlException::class)
    fun w0() {
        for (texture in c + x) {
            texture.release()
        }
        c.clear()
        x.clear()
    }
}
