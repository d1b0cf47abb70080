/*
 * Allocates GL textures and framebuffers in pairs, attaching each texture as the colour target of
 * the framebuffer at the same index.
 */
package app.decoder

import android.opengl.GLES20

/** Makes framebuffers with an RGBA texture of the given size attached, one for each array slot. */
object GlFramebuffers {
    @JvmStatic
    fun create(width: Int, height: Int, textureIds: IntArray, framebufferIds: IntArray) {
        // Needs a current GL context on the calling thread. Pairs run over textureIds.indices, so
        // framebufferIds must be at least as long as textureIds.
        GLES20.glGenFramebuffers(framebufferIds.size, framebufferIds, 0)
        GLES20.glGenTextures(textureIds.size, textureIds, 0)
        for (i in textureIds.indices) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i])
            // A null pixel buffer allocates width × height RGBA storage without filling it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[i])
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureIds[i], 0)
        }
        // Unbinding both leaves the last pair untouched by later GL calls, which would otherwise
        // draw into or change it.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }
}
