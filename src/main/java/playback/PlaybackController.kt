package playback

import android.content.ContextWrapper
import android.media.MediaCodec
import android.opengl.GLSurfaceView
import android.util.Log
import encoder.MediaEncoder
import encoder.MediaMuxerWrapper
import java.io.File
import java.util.concurrent.CountDownLatch

/**
 * CaptureFragment's video: the source's decoder and the recording of the edited frames into an
 * MP4 through the app's encoders (WidgetClickListener kind 2 fills and starts it). Once every
 * encoder has stopped (the latch reaches 0) the recording is over. releaseEditor marks it stopped
 * and drops the listener under [lock] before it releases the decoder.
 */
class PlaybackController(context: ContextWrapper?, var listener: Any?) {
    /** The fragment's context, which it has from onCreateView on, where the controller is made. */
    val context: ContextWrapper = context!!

    /** The source video's decoder: its video and audio codecs. */
    class Decoder {
        @Volatile
        var released = false
        var videoWorker: MediaCodec? = null
        var audioWorker: MediaCodec? = null
    }

    val lock = Any()
    @Volatile
    var stopped = false
    var decoder: Decoder? = null

    @Volatile
    var isRecording = false
    var glSurfaceView: GLSurfaceView? = null
    var stopRequested = false
    var recordedTime = 0L
    var videoRotation = 0
    var outputFile: File? = null
    var muxer: MediaMuxerWrapper? = null
    var latch: CountDownLatch? = null

    val encoderListener = object : MediaEncoder.MediaEncoderListener {
        override fun onPrepared(encoder: MediaEncoder) {
            Log.v("Video_RecordHelper", "onPrepared:encoder=$encoder")
        }

        override fun onStopped(encoder: MediaEncoder) {
            val latch = latch ?: return
            latch.countDown()
            if (latch.count == 0L) {
                this@PlaybackController.latch = null
                isRecording = false
                Log.v("Video_RecordHelper", "onStopped  mOutputFile:" + outputFile?.absolutePath)
            }
        }
    }
}
