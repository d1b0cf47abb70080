/*
 * Builds one GL program from two shader sources and draws a texture with it as a quad that fills
 * the viewport. The constructor creates, compiles, attaches and links on the calling thread, so it
 * and draw need a GL context current on that thread. draw binds the program and texture, sets both
 * matrices, feeds the shared quad buffers, draws, then unbinds the texture and program so later GL
 * code starts with none bound.
 */
package gl

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * A GL program made from the given vertex and fragment shaders (aPosition, aTextureCoord,
 * uMVPMatrix, uTexMatrix, sTexture) that draws a 2D texture over the whole viewport.
 */
class TextureProgram(vertexSource: String, fragmentSource: String, @JvmField val type: Int) {
    private val program: Int = GLES20.glCreateProgram()

    /**
     * Both shaders are attached before linking, because the link uses whatever is attached at that
     * moment.
     */
    init {
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexSource))
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource))
        GLES20.glLinkProgram(program)
    }

    fun draw(textureId: Int, mvpMatrix: FloatArray, texMatrix: FloatArray) {
        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvpMatrix, 0)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aTextureCoord")
        GLES20.glEnableVertexAttribArray(position)
        // The stride of 8 bytes is two 4-byte floats per vertex, so each buffer is read as four
        // x,y pairs.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, POSITIONS)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 8, COORDS)
        // Four vertices as a triangle strip, (-1,-1), (1,-1), (-1,1), (1,1), make two triangles
        // that cover clip space, and texture corners 0..1 map onto them in the same order.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(coord)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glUseProgram(0)
    }

    private fun compile(shaderType: Int, source: String): Int {
        val shader = GLES20.glCreateShader(shaderType)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }

    private companion object {
        /**
         * Every instance shares these buffers, and their positions stay at 0 because
         * glVertexAttribPointer reads from the buffer's current position.
         */
        val POSITIONS: FloatBuffer = buffer(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
        val COORDS: FloatBuffer = buffer(floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f))

        /**
         * The buffer is direct and in native order because GL reads its memory itself; 8 floats
         * take 32 bytes.
         */
        fun buffer(values: FloatArray): FloatBuffer =
            ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(values).apply { position(0) }
    }
}
