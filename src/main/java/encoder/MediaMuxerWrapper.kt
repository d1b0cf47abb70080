package encoder

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import java.nio.ByteBuffer

/**
 * One MP4 file that the video and audio encoders write their tracks into. The muxer starts once
 * every encoder that attached itself has added its track, and stops when the last one stops.
 */
class MediaMuxerWrapper(val outputPath: String) {
    private val muxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    var videoEncoder: MediaEncoder? = null
    var audioEncoder: MediaEncoder? = null

    @Volatile
    var isStarted = false
    private var startedCount = 0

    private val encoderCount: Int
        get() = (if (videoEncoder != null) 1 else 0) + (if (audioEncoder != null) 1 else 0)

    fun addEncoder(encoder: MediaEncoder) {
        if (encoder is MediaVideoEncoder) videoEncoder = encoder else audioEncoder = encoder
    }

    @Synchronized
    fun addTrack(format: MediaFormat): Int = muxer.addTrack(format)

    /** Each encoder calls this once its track is added; the last call starts the file. */
    @Synchronized
    fun start(): Boolean {
        startedCount++
        if (startedCount == encoderCount) {
            muxer.start()
            isStarted = true
            (this as Object).notifyAll()
        }
        return isStarted
    }

    @Synchronized
    fun stop() {
        startedCount--
        if (startedCount <= 0) {
            if (isStarted) muxer.stop()
            muxer.release()
            isStarted = false
        }
    }

    @Synchronized
    fun writeSampleData(track: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        if (isStarted) muxer.writeSampleData(track, buffer, info)
    }
}
