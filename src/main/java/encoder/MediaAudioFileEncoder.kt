package encoder

import android.media.MediaCodec
import android.media.MediaExtractor
import java.nio.ByteBuffer

/**
 * The audio track of the file at sourcePath, copied into the muxer's file as it is (the source's
 * own AAC samples), on the encoder's thread once recording starts.
 */
class MediaAudioFileEncoder(muxer: MediaMuxerWrapper, listener: MediaEncoderListener) : MediaEncoder(muxer, listener) {
    var sourcePath: String? = null
    private val extractor = MediaExtractor()
    private var trackIndex = -1

    override fun prepare() {
        extractor.setDataSource(sourcePath!!)
        for (i in 0 until extractor.trackCount) {
            if (extractor.getTrackFormat(i).getString("mime")!!.startsWith("audio/")) {
                extractor.selectTrack(i)
                trackIndex = muxer.addTrack(extractor.getTrackFormat(i))
                break
            }
        }
        listener.onPrepared(this)
    }

    override fun startRecording() {
        super.startRecording()
        Thread({ copy() }, tag).start()
    }

    private fun copy() {
        if (!muxer.start()) {
            synchronized(muxer) { while (!muxer.isStarted && !requestStop) (muxer as Object).wait(100L) }
        }
        val buffer = ByteBuffer.allocate(256 * 1024)
        val info = MediaCodec.BufferInfo()
        while (trackIndex >= 0 && isCapturing && !requestStop) {
            val size = extractor.readSampleData(buffer, 0)
            if (size < 0) break
            info.set(0, size, extractor.sampleTime, extractor.sampleFlags)
            muxer.writeSampleData(trackIndex, buffer, info)
            extractor.advance()
        }
        extractor.release()
        stopRecording()
        muxer.stop()
    }
}
