/*
 * Owns the camera preview and the background music for one lifecycle owner. Construction builds
 * the camera config, CameraRenderer, device watcher, effect presenter and a MusicFilter on its own
 * "music_filter" thread, then registers this presenter as a lifecycle observer. onResume
 * re-registers the sensor listener, resumes the surface if it was paused and restarts music when a
 * path is set. onPause pauses the camera and stops music, and onDestroy detaches callbacks and
 * quits both threads. Zoom and exposure changes are posted to the camera handler, not applied on
 * the caller's thread.
 */
package com.faceunity.fu_ui.view

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import cameramanager.CameraParamRunnable
import enums.CameraFacing
import cameraparams.CameraType
import com.fenvaro.camera.makeup.sdk.MakeupCallback
import com.google.android.gms.internal.ads.w2_2
import device.DeviceStateWatcher
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import music.MusicItem
import musicfilter.MusicFilter
import musicfilter.MusicFilterTask
import app.camera.render.CameraRenderer
import app.dispatch.DispatchRunnable
import watcher.WatcherCallback
import wrapper.CallbackWrapper

class FuCameraPresenter(
    context: Context,
    owner: androidx.lifecycle.LifecycleOwner,
    previewWidth: Int,
    previewHeight: Int,
    val glSurfaceView: GLSurfaceView,
    val callback: androidx.appcompat.app.MultiScreenCallback,
    isBeauty: Boolean
) : androidx.lifecycle.DefaultLifecycleObserver {

    /**
     * Also exposed as M. FragmentAction sets it to true when it restores the screen after a
     * capture.
     */
    var shutterEnabled = false

    var sdkAvailable = false

    var paused = false

    // 音乐相关
    var pendingMusicPath: String? = null
    var pendingMusic: MusicItem? = null

    @Volatile
    var musicPlaying = false

    var musicPath: String? = null

    val camera: CameraRenderer

    /**  调整预览相关变量  **/
    var previewWidth: Int
    var previewHeight: Int

    val deviceStateWatcher: DeviceStateWatcher

    val callbackWrapper: CallbackWrapper

    val faceUnityPresenter: androidx.work.impl.model.w_2

    /** The custom background (a BgSegCustom prop) and its image or video, played by faceUnityPresenter. */
    val customBgController: androidx.work.impl.model.w_2 get() = faceUnityPresenter
    var customBgProp: com.faceunity.core.model.prop.bgSegCustom.BgSegCustom? = null
    var customBgPath: String? = null

    val musicFilter: MusicFilter

    val handlerLazy: Lazy<Handler>
    val musicThread: HandlerThread
    // 音频管理器
    val audioManager: AudioManager?

    val musicRunnable: androidx.core.widget.ScreenRunnable

    /** Records the preview; its finishing step reads this presenter (b.y) and the fragment through the callback. */
    val recordHelper = VideoRecordHelper(context).also { it.b.y = this }

    init {
        val watcherCallback = WatcherCallback(this, 8)
        val makeupCallback = MakeupCallback(this, 1)
        val presenterCallback = androidx.appcompat.app.MultiScreenCallback(this, 29)
        val musicListener = androidx.work.impl.utils.MultiCallback(this, 22)
        val renderCallback = com.google.android.gms.internal.measurement.PairHolder(context, this, false)

        // 先写入默认配置，再切换为 CAMERA2 和所需朝向
        val config = w2_2()
        config.b = CameraType.CAMERA1
        var facing = CameraFacing.CAMERA_FRONT
        config.f = facing
        config.c = -1
        config.d = previewWidth
        config.e = previewHeight
        config.b = CameraType.CAMERA2
        // The facing stays front unless isBeauty is true, which switches it to back.
        if (isBeauty) {
            facing = CameraFacing.CAMERA_BACK
        }
        config.f = facing

        camera = CameraRenderer(context, glSurfaceView, config, callback, renderCallback)
        this.previewWidth = previewWidth
        this.previewHeight = previewHeight
        deviceStateWatcher = DeviceStateWatcher(context, watcherCallback)
        callbackWrapper = CallbackWrapper(makeupCallback, 24)
        faceUnityPresenter = androidx.work.impl.model.w_2(presenterCallback, glSurfaceView)

        val filter = MusicFilter()
        filter.needChoiceVideoRate = false
        filter.context = context
        filter.musicListener = musicListener
        // The music filter gets its own started thread; onDestroy quits that thread's looper.
        val musicFilterThread = HandlerThread("music_filter")
        musicFilterThread.start()
        filter.handler = Handler(musicFilterThread.looper)
        musicFilter = filter

        // The main-thread handler is created on the first read of handler, and onPause and
        // onDestroy clear its queue.
        handlerLazy = lazy { Handler(Looper.getMainLooper()) }
        musicThread = HandlerThread("musicHandlerThread")
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        musicRunnable = androidx.core.widget.ScreenRunnable(this, 17)

        owner.lifecycle.addObserver(this)
        // musicThread starts only after the observer is registered, and onDestroy quits it safely.
        musicThread.start()
    }

    // 生命周期观察
    override fun onResume(owner: androidx.lifecycle.LifecycleOwner) {
        val camera = this.camera
        val sensorManager = camera.sensorManager.value as SensorManager
        val sensor = camera.defaultSensor.value as Sensor?
        sensorManager.registerListener(camera.sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        // The surface view is resumed only when the camera recorded a pause, and then the flag is
        // cleared.
        if (camera.paused) {
            camera.surfaceView?.onResume()
        }
        camera.paused = false
        // When pendingMusic is set, pendingMusicPath goes to faceUnityPresenter.E; onPause makes
        // the matching C call under the same check.
        if (pendingMusic != null) {
            faceUnityPresenter.E(pendingMusicPath)
        }

        // Playback from musicPath is posted to the filter thread. A null or empty path leaves
        // musicPlaying unchanged.
        if (!musicPath.isNullOrEmpty()) {
            musicPlaying = true
            val filter = musicFilter
            (filter.handler as Handler).post(DispatchRunnable(18, filter, musicPath))
        }
    }

    override fun onPause(owner: androidx.lifecycle.LifecycleOwner) {
        // camera.onPause runs here on the main thread, before any later onResume.
        camera.onPause()
        if (pendingMusic != null) {
            faceUnityPresenter.C()
        }
        // The flag is cleared before the stop task is posted to the filter thread, and pending
        // main-thread callbacks are then dropped.
        if (musicPlaying) {
            musicPlaying = false
            val filter = musicFilter
            (filter.handler as Handler).post(MusicFilterTask(filter, 1))
            handler.removeCallbacksAndMessages(null)
        }
    }

    val handler: Handler
        get() = handlerLazy.value

    // 对焦与缩放
    fun isFrontCamera(): Boolean {
        val info = camera.cameraManager.cameraInfo
        // Returns false while no camera info exists.
        return (if (info != null) info.facing else null) == CameraFacing.CAMERA_FRONT
    }

    fun setZoom(scale: Float) {
        val cameraManager = camera.cameraManager
        // The zoom is applied on the camera thread. With no cameraHandler the call is dropped.
        cameraManager.cameraHandler?.post(CameraParamRunnable(cameraManager, scale, 1))
    }

    fun setExposureCompensation(exposureCompensation: Float) {
        val cameraManager = camera.cameraManager
        Logger.debug("KIT_FaceUnityCamera", "setExposureCompensation  value:$exposureCompensation")
        cameraManager.cameraHandler?.post(CameraParamRunnable(cameraManager, exposureCompensation, 0))
    }

    /** The exposure slider's name for setExposureCompensation. */
    fun updateExposure(exposureCompensation: Float) = setExposureCompensation(exposureCompensation)

    // The focus tap (DelegatingCallback kind 4) calls these under its own short names.
    fun g(scale: Float) = setZoom(scale)
    fun h(exposureCompensation: Float) = setExposureCompensation(exposureCompensation)
    val y get() = camera
    val G get() = glSurfaceView.width
    val H get() = glSurfaceView.height
    val x get() = callback
    /** Whether a recording runs: the finished recording (DelegatingCallback) clears it. */
    var M: Boolean
        get() = shutterEnabled
        set(value) { shutterEnabled = value }

    /**
     * The order matters: references are cleared and the filter queue is emptied before the final
     * task is posted, and quitSafely then lets that task run before the looper stops.
     */
    override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        val camera = this.camera
        camera.rendererListener = null
        camera.cameraCallback = null
        camera.surfaceView = null
        faceUnityPresenter.G()
        val filter = musicFilter
        filter.context = null
        filter.musicListener = null
        (filter.handler as Handler).removeCallbacksAndMessages(null)
        (filter.handler as Handler).post(MusicFilterTask(filter, 2))
        (filter.handler as Handler).looper.quitSafely()
        filter.handler = null
        handler.removeCallbacksAndMessages(null)
        musicThread.quitSafely()
    }

}
