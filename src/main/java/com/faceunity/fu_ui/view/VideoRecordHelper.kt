package com.faceunity.fu_ui.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.Log
import encoder.MediaEncoder
import encoder.MediaMuxerWrapper
import encoder.MediaVideoEncoder
import java.io.File
import java.util.concurrent.CountDownLatch

/**
 * Records the camera preview into an MP4 through the app's encoders. CameraFragment.startRecording
 * fills it and starts the muxer's two encoders; stopRecording stops them; once both have stopped
 * (the latch reaches 0) the finished file goes to onSaved.
 */
class VideoRecordHelper(val context: Context, val onSaved: (File?) -> Unit) {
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

    val encoderCallback = object : MediaEncoder.MediaEncoderListener {
        override fun onPrepared(encoder: MediaEncoder) {
            Log.v("Video_RecordHelper", "onPrepared:encoder=$encoder")
            // The video encoder's GL side is set up on the preview's GL thread (n6.d_2 kind 4).
            if (encoder is MediaVideoEncoder) surfaceView?.queueEvent(n6.d_2(4, encoder, this@VideoRecordHelper))
        }

        override fun onStopped(encoder: MediaEncoder) {
            val latch = countDownLatch ?: return
            latch.countDown()
            Log.e("Video_RecordHelper", "onStopped  mCountDownLatch" + latch.count)
            if (latch.count == 0L) {
                countDownLatch = null
                isRecording = false
                Log.v("Video_RecordHelper", "onStopped  mOutputFile:" + outputFile?.absolutePath)
                onSaved(outputFile)
            }
        }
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
