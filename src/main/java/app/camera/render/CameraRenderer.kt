package app.camera.render

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import android.os.SystemClock
import android.util.Log
import androidx.appcompat.app.MultiScreenCallback
import com.google.android.gms.internal.measurement.PairHolder
import app.core.ComponentAdapter
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import camera.Presenter
import capture.BitmapCallback
import com.faceunity.core.renderer.c_2
import com.faceunity.fu_ui.view.ObjectDelegate
import com.faceunity.fu_ui.view.CameraFragment
import com.faceunity.fu_ui.view.FuCameraPresenter
import com.fenvaro.camera.makeup.sdk.BitmapConsumer
import com.google.android.gms.internal.ads.w2_2
import enums.ExternalInputType
import enums.InputBufferType
import enums.InputTextureType
import gl.GlUtil
import java.util.Arrays
import androidx.core.content.ContextCompat
import pipeline.FrameInput
import program.TextureProgram
import render.RenderInputData
import render.RenderOutputData

class CameraRenderer(
    val context: Context,
    surfaceView: GLSurfaceView,
    val cameraConfig: w2_2,
    var cameraCallback: MultiScreenCallback?,
    val activityRef: PairHolder
) : c_2(surfaceView, activityRef) {

    @Volatile
    var ready = false
    var beautyRenderer: TextureProgram? = null
    var pendingCount = 0
    var pendingBitmap: Bitmap? = null
    var textureId = 0

    val cameraManager: Presenter
    /** The camera manager, as the focus tap reads it. */
    val k0 get() = cameraManager

    /** Whether the effects are on (FlagEvent: off while the user holds to compare). */
    var effectsEnabled = true
    fun applyFlag(enabled: Boolean) {
        effectsEnabled = enabled
    }

    init {
        // Lazily create the shared camera manager instance
        val presenterLock = Presenter.lock
        // The second null test inside the lock stops two renderers from each creating a Presenter.
        if (Presenter.instance == null) {
            synchronized(presenterLock) {
                if (Presenter.instance == null) {
                    Presenter.instance = Presenter()
                }
            }
        }
        cameraManager = Presenter.instance!!
    }

    /**
     * The service is fetched on first use. Reading defaultSensor triggers this too.
     */
    val sensorManager: Lazy<Any?> = lazy(ServiceProvider(this, 0))
    val defaultSensor: Lazy<Any?> = lazy(ServiceProvider(this, 1))
    val lock = Any()

    /*
     * The camera listener's names (ObjectDelegate.onPreviewData) for the base renderer's fields: the
     * frame size (landscape, N by O), the surface size, the MVP and texture matrices, the input
     * texture and buffer types and the device orientation. The camera config keeps the last frame's
     * facing and size; the frame input waits under lock until frameAvailable.
     */
    val viewCallback: MultiScreenCallback get() = cameraCallback!!
    var previewWidth: Int get() = N; set(value) { N = value }
    var previewHeight: Int get() = O; set(value) { O = value }
    val surfaceWidth: Int get() = J
    val surfaceHeight: Int get() = K
    var mvpMatrix: FloatArray get() = W; set(value) { W = value }
    var texMatrix: FloatArray get() = Z; set(value) { Z = value }
    val frontTexMatrix: FloatArray = x.copyOf()
    val backTexMatrix: FloatArray = x.copyOf()
    val frameInfo: w2_2 get() = cameraConfig
    val inputTextureType: InputTextureType get() = Q
    val imageFormat: InputBufferType get() = R
    val deviceOrientation: Int get() = S
    var imageBuffer: ByteArray? = null
    var frameInput: FrameInput? = null
    /** A preview frame has come (the camera listener's name for ready). */
    var frameAvailable: Boolean get() = ready; set(value) { ready = value }

    init {
        P = ExternalInputType.EXTERNAL_INPUT_TYPE_CAMERA
        Q = InputTextureType.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE
        R = InputBufferType.FU_FORMAT_NV21_BUFFER
        // The GL version must be set before setRenderer, or GLSurfaceView throws
        // IllegalStateException.
        surfaceView.setEGLContextClientVersion(GlUtil.getSupportGlVersion(context))
        surfaceView.setRenderer(this)
        // Frames are drawn only when requested, not continuously.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY)
    }

    val sensorListener = SensorListener(this)
    /**
     * A copy, so later changes to transformMatrix never alter x.
     */
    var transformMatrix: FloatArray = Arrays.copyOf(x, x.size)
    /**
     * The lazy is read at once, so the BitmapConsumer is built during construction.
     */
    val pipeline = ComponentAdapter(lazy(ServiceProvider(this, 2)).value as BitmapCallback, 24)

    override fun a(): RenderInputData {
        // Each call clears L. While pendingCount is positive, the call also blanks the buffer and
        // texture and decrements it. For example, 2 blanks the next two inputs.
        synchronized(lock) {
            L.clear()
            if (pendingCount > 0) {
                pendingCount--
                L.imageBuffer = null
                L.texture = null
            }
            return L
        }
    }

    override fun b() {
        beautyRenderer?.c()
        beautyRenderer = null
        // Resetting to 0 means a repeated b() deletes nothing twice.
        if (textureId > 0) {
            GlUtil.deleteTextures(intArrayOf(textureId))
            textureId = 0
        }
        super.b()
    }

    override fun c() {
        if (T > 0 && b0) {
            // T with b0 takes priority. Otherwise beautyRenderer must already be set, as h() sets
            // it along with M.
            I!!.drawFrame(T, X, Y)
        } else if (M > 0) {
            beautyRenderer!!.drawFrame(M, Z, W)
        }
    }

    override fun d(inputData: RenderInputData?, outputData: RenderOutputData) {}

    override fun e(): Boolean {
        if (!ready) {
            // Until ready, pendingBitmap is drawn as a still frame and false is returned. The old
            // texture is freed first, so only one stays live.
            pendingBitmap?.let { bitmap ->
                if (textureId > 0) {
                    GlUtil.deleteTextures(intArrayOf(textureId))
                    textureId = 0
                }
                textureId = GlUtil.createTexture(bitmap)
                transformMatrix = GlUtil.createMvpMatrix(J, K, bitmap.width, bitmap.height)
                // The y scale of -1 flips the bitmap vertically.
                Matrix.scaleM(transformMatrix, 0, 1f, -1f, 1f)
                if (textureId > 0) {
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
                    I?.drawFrame(textureId, x, transformMatrix)
                }
            }
            return false
        }
        // True only when ready and both renderers exist.
        return beautyRenderer != null && I != null
    }

    override fun g(width: Int, height: Int) {
        val matrix = GlUtil.createMvpMatrix(
            width,
            height,
            O,
            N
        )
        W = matrix
    }

    override fun h() {
        M = GlUtil.createOesTexture()
        beautyRenderer = TextureProgram(2)
        // After reset, e() shows pendingBitmap until ready is set again.
        ready = false
        try {
            // Without the permission, the camera never opens and the OES texture gets no frames.
            if (ContextCompat.checkSelfPermission(activityRef.c as Context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                cameraManager.openCamera(
                    context,
                    cameraConfig,
                    M,
                    ObjectDelegate(this)
                )
            }
        } catch (e: NullPointerException) {
            Log.e("KIT_BaseFURenderer", "openCamera failed by $e")
        }
    }

    /** Timed continuous shooting: the shots taken since the shutter went on, and when the last was taken. */
    var burstShots = 0
    var lastBurstShot = 0L

    /**
     * After each frame: a shutter press (the presenter's shutterEnabled outside a recording) reads
     * the frame back as the photo, which BitmapConsumer kind 1 saves; timed continuous shooting
     * keeps the shutter on for its shots. While recording, the frame is handed on to the video encoder.
     */
    override fun f() {
        val presenter = activityRef.x as FuCameraPresenter
        presenter.recordHelper.frameAvailableSoon()
        if (!presenter.shutterEnabled) burstShots = 0
        if (presenter.shutterEnabled && !presenter.recordHelper.isRecording) {
            if (!MmkvStore.getBoolean("key_setting_timed_continuous_beat", false)) {
                presenter.shutterEnabled = false
            } else {
                // The stored number of shots (the settings' strings, as SettingsRestoreCoroutine reads
                // them), one each stored interval in seconds; after the last the shutter stops as a
                // second tap stops it.
                val now = SystemClock.uptimeMillis()
                if (burstShots > 0 && now - lastBurstShot < MmkvStore.getString("key_setting_beat_interval", "3")!!.toInt() * 1000L) return
                burstShots++
                lastBurstShot = now
                if (burstShots >= MmkvStore.getString("key_setting_number_consecutive_shots", "3")!!.toInt()) {
                    presenter.shutterEnabled = false
                    val shutter = (presenter.callback.x as CameraFragment).bottomController!!.binding.recordButton
                    shutter.post { if (shutter.isContinuousShooting) shutter.capture() }
                }
            }
            ComponentAdapter(BitmapConsumer(presenter, 1), 24).captureTexture(M, W, Z, O, N, true)
        }
    }

    override fun i() {
        try {
            // A null camera or surface texture skips the update. Errors are printed, not rethrown.
            cameraManager.camera?.surfaceTexture?.updateTexImage()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
