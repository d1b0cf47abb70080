package glutil

import android.opengl.GLES20
import android.util.Log

/** Reports a GL error left by the named operation. */
object GlChecks {
    @JvmStatic
    fun checkError(op: String) {
        val error = GLES20.glGetError()
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GlChecks", "$op: glError 0x" + Integer.toHexString(error))
        }
    }
}
