/*
 * Adapts one held target object to several callback roles and adds a few standalone utilities.
 * Each callback method casts the shared target to the type that role expects, so the constructor
 * must be given a target of the matching type. captureTexture renders a GL texture into an
 * offscreen framebuffer and reads back its pixels. It then either hands them to a background save
 * task or delivers a vertically flipped bitmap to the target. addAssetPaths registers APK files
 * with an AssetManager through reflection.
 */
package app.core

import anim.AnimationCallback
import capture.BitmapCallback
import capture.PixelSaveTask
import common.LogHelper
import gl.TextureProgram
import glutil.GlChecks
import holder.Action

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.opengl.GLES20

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.HashSet

import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment.PrivatePasswordAction
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView

class ComponentAdapter :
    AnimationCallback,
    Action {

    /**
     * Stored at construction and never changed; no shown method reads it.
     */
    @JvmField
    val kind: Int

    /**
     * Receives every callback; each override casts it, so a target of the wrong type throws
     * ClassCastException when that callback fires.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun perform() {
        (target as PrivatePasswordAction).invoke()
    }

    override fun o() {}

    override fun onEnabledChanged(enabled: Boolean) {}

    override fun onComplete() {
        (target as SubsamplingScaleImageView).animating = false
    }

    /**
     * Synchronized on this instance so that concurrent calls do not interleave their registrations
     * on the same adapter.
     */
    @Synchronized
    fun addAssetPaths(context: Context, apkList: HashSet<File>) {
        val assetManager = context.assets
        for (apk in apkList) {
            addAssetPath(assetManager, apk)
        }
    }

    /**
     * Must run on a thread with a current GL context; textureId is drawn through mvpMatrix and
     * texMatrix at width by height.
     */
    fun captureTexture(
        textureId: Int, mvpMatrix: FloatArray, texMatrix: FloatArray,
        width: Int, height: Int, inBackground: Boolean
    ) {
        // The texture has no initial data and only serves as the colour attachment that receives
        // the draw.
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)

        val fboId = IntArray(1)
        GLES20.glGenFramebuffers(1, fboId, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId[0])
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[0], 0)

        // The caller's viewport is saved here and restored after readback, so the caller's later
        // rendering is unaffected.
        val viewport = IntArray(4)
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0)
        GLES20.glViewport(0, 0, width, height)
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        // Texture coordinates are shifted by -0.5 before texMatrix and back afterwards, so the
        // matrix acts around the centre; corner (0,0) becomes (-0.5,-0.5) first.
        val vertexSource = "uniform mat4 uMVPMatrix;\n" +
                "uniform mat4 uTexMatrix;\n" +
                "attribute vec4 aPosition;\n" +
                "attribute vec4 aTextureCoord;\n" +
                "varying vec2 vTextureCoord;\n" +
                "void main() {\n" +
                "    gl_Position = uMVPMatrix * aPosition;\n" +
                "    vTextureCoord = (uTexMatrix * (aTextureCoord - 0.5) + 0.5).xy;\n}\n"
        // Alpha is forced to 1.0, so the captured image is opaque even though the clear colour was
        // transparent.
        val fragmentSource = "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform sampler2D sTexture;\n" +
                "void main() {\n" +
                "    gl_FragColor = vec4(texture2D(sTexture, vTextureCoord).rgb, 1.0);\n}\n"

        TextureProgram(vertexSource, fragmentSource, 1)
            .draw(textureId, mvpMatrix, texMatrix)

        // Four bytes per RGBA pixel; for example, 100 by 50 needs 20000 bytes.
        val capacity = width * height * 4
        val pixelBuffer = ByteBuffer.allocateDirect(capacity)
        pixelBuffer.order(ByteOrder.LITTLE_ENDIAN)
        // Waits for the draw to finish before pixels are read.
        GLES20.glFinish()
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer)
        GlChecks.checkError("glReadPixels")
        // Resets the position to zero so consumers read from the first pixel.
        pixelBuffer.rewind()

        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3])
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GLES20.glDeleteTextures(1, textures, 0)
        GLES20.glDeleteFramebuffers(1, fboId, 0)

        if (inBackground) {
            Thread(PixelSaveTask(this, width, height, pixelBuffer)).start()
        } else {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.copyPixelsFromBuffer(pixelBuffer)
            val matrix = Matrix()
            // glReadPixels returns rows bottom-up, so a vertical flip puts the image upright.
            matrix.preScale(1.0f, -1.0f)
            val flipped = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.width, bitmap.height, matrix, false)
            // Only the unflipped copy is released; the flipped bitmap goes to the target.
            bitmap.recycle()
            (target as BitmapCallback).onBitmapReady(flipped)
        }
    }

    companion object {
        @JvmStatic
        fun addAssetPath(assetManager: AssetManager, apk: File): Int {
            // Calls the hidden AssetManager method by name and returns the int cookie it yields.
            val cookie = com.facebook.appevents.ReflectionHelper.invokeMethod(assetManager, "addAssetPath",
                Int::class.javaObjectType, String::class.java, apk.path) as Int
            LogHelper.debugWithValue(cookie, "addAssetPath completed with ", "SplitCompat")
            return cookie
        }
    }
}
