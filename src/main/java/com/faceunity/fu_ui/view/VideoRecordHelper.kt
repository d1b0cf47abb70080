package com.faceunity.fu_ui.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.Log
import encoder.MediaEncoder
import encoder.MediaMuxerWrapper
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
    var surfaceView: GLSurfaceView? = null
    var stopRequested = false
    var startTimestamp = 0L
    var outputFile: File? = null
    var countDownLatch: CountDownLatch? = null
    var muxer: MediaMuxerWrapper? = null

    val encoderCallback = object : MediaEncoder.MediaEncoderListener {
        override fun onPrepared(encoder: MediaEncoder) {
            Log.v("Video_RecordHelper", "onPrepared:encoder=$encoder")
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
        muxer?.videoEncoder?.stopRecording()
        muxer?.audioEncoder?.stopRecording()
        muxer = null
    }
}
