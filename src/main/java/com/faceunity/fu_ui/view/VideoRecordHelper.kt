package com.faceunity.fu_ui.view

import android.content.Context
import android.opengl.GLSurfaceView
import com.fenvaro.photos.gallery.simple.ui.media.DelegatingCallback
import encoder.MediaEncoder
import encoder.MediaMuxerWrapper
import java.io.File
import java.util.concurrent.CountDownLatch

/**
 * Records the camera preview into an MP4 through the app's encoders. CameraFragment.startRecording
 * fills it and starts the muxer's two encoders; stopRecording stops them; once both have stopped
 * (the latch reaches 0) DelegatingCallback saves the finished file and opens its preview.
 */
class VideoRecordHelper(val context: Context) {
    @Volatile
    var isRecording = false
        set(value) {
            if (value && !field) startedAt = System.currentTimeMillis()
            field = value
        }
    var startedAt = 0L
    var surfaceView: GLSurfaceView? = null
    var stopRequested = false
    var startTimestamp = 0L
    var outputFile: File? = null
    var countDownLatch: CountDownLatch? = null
    var muxer: MediaMuxerWrapper? = null

    /** The recording's owner (y, the presenter) and its length in milliseconds (x), set as it stops. */
    class RecordInfo {
        var y: Any? = null
        var x = 0L
    }

    val b = RecordInfo()

    // The encoders' finishing step (DelegatingCallback) reads these under its own short names.
    val c get() = surfaceView
    var k by ::countDownLatch
    val h get() = outputFile
    var j by ::isRecording

    /** The encoders' prepared and stopped steps are DelegatingCallback's, on this helper. */
    val encoderCallback = object : MediaEncoder.MediaEncoderListener {
        val steps = DelegatingCallback(this@VideoRecordHelper, 0)
        override fun onPrepared(encoder: MediaEncoder) = steps.onEncoderPrepared(encoder)
        override fun onStopped(encoder: MediaEncoder) = steps.onEncoderStopped(encoder)
    }

    /**
     * Each frame drawn while recording: the video encoder takes it, and the camera screen (the
     * presenter's callback holds it) shows the time recorded since the first frame.
     */
    fun frameAvailableSoon() {
        val encoder = muxer?.videoEncoder ?: return
        encoder.frameAvailableSoon()
        if (startTimestamp == 0L) startTimestamp = System.currentTimeMillis()
        val time = System.currentTimeMillis() - startTimestamp
        val presenter = b.y as FuCameraPresenter
        val fragment = presenter.x.x as CameraFragment
        presenter.handler.post { fragment.UpdateRecordProgress(time) }
    }

    /** Asks both encoders to stop; the muxer closes the file when the last one has drained. */
    fun stopRecording() {
        if (!isRecording || stopRequested) return
        stopRequested = true
        b.x = System.currentTimeMillis() - startedAt
        muxer?.videoEncoder?.stopRecording()
        muxer?.audioEncoder?.stopRecording()
        muxer = null
    }
}
