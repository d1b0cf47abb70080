package encoder

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.view.Surface

/**
 * H.264 video from a surface: the renderer draws each frame into inputSurface and calls
 * frameAvailableSoon; the end of the stream is signalled on the codec itself.
 */
class MediaVideoEncoder(muxer: MediaMuxerWrapper, listener: MediaEncoderListener, val width: Int, val height: Int) :
    MediaEncoder(muxer, listener) {
    var inputSurface: Surface? = null

    override fun prepare() {
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
        format.setInteger(MediaFormat.KEY_BIT_RATE, (0.25f * 25 * width * height).toInt())
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25)
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
        val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        inputSurface = codec.createInputSurface()
        codec.start()
        this.codec = codec
        listener.onPrepared(this)
    }

    override fun signalEndOfInputStream() {
        codec?.signalEndOfInputStream()
    }

    override fun release() {
        inputSurface?.release()
        inputSurface = null
        super.release()
    }
}
