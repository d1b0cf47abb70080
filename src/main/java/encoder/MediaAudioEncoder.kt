package encoder

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaRecorder
import java.nio.ByteBuffer

/** AAC audio from the microphone, read on its own thread while the encoder records. */
class MediaAudioEncoder(muxer: MediaMuxerWrapper, listener: MediaEncoderListener) : MediaEncoder(muxer, listener) {
    override fun prepare() {
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1)
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000)
        val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        codec.start()
        this.codec = codec
        listener.onPrepared(this)
    }

    override fun startRecording() {
        super.startRecording()
        Thread({ capture() }, "AudioCapture").start()
    }

    @Suppress("MissingPermission")
    private fun capture() {
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, maxOf(minSize, 2048) * 4
        )
        try {
            if (record.state != AudioRecord.STATE_INITIALIZED) return
            val buffer = ByteBuffer.allocateDirect(2048)
            record.startRecording()
            while (isCapturing && !requestStop) {
                buffer.clear()
                val read = record.read(buffer, 2048)
                if (read > 0) {
                    buffer.position(read)
                    buffer.flip()
                    encode(buffer, read, System.nanoTime() / 1000L)
                    frameAvailableSoon()
                }
            }
            record.stop()
        } finally {
            record.release()
        }
    }

    companion object {
        const val SAMPLE_RATE = 44100
    }
}
