package app.render

import androidx.media3.common.GlObjectsProvider
import androidx.media3.common.GlTextureInfo
import androidx.media3.common.util.GlUtil
import java.util.ArrayDeque

/**
 * GlTextureProcessor's pool of output textures, as it reads it (media3's own TexturePool is
 * package-private): c holds the free textures, x those in use; v0 makes the pool's textures at a
 * frame's size, w0 deletes them all. The caller gives the pool's size.
 */
class TexturePool(@JvmField val capacity: Int) {
    @JvmField val c = ArrayDeque<GlTextureInfo>()
    @JvmField val x = ArrayDeque<GlTextureInfo>()

    @Throws(GlUtil.GlException::class)
    fun v0(glObjectsProvider: GlObjectsProvider, width: Int, height: Int) {
        for (i in 0 until capacity) {
            val texId = GlUtil.createTexture(width, height, /* useHighPrecisionColorComponents= */ false)
            c.add(glObjectsProvider.createBuffersForTexture(texId, width, height))
        }
    }

    @Throws(GlUtil.GlException::class)
    fun w0() {
        for (texture in c) texture.release()
        for (texture in x) texture.release()
        c.clear()
        x.clear()
    }
}
