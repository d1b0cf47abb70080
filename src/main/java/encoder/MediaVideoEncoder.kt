package encoder

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.view.Surface
import app.draw.TextureDrawer
import app.gl.TextureProgram

/**
 * H.264 video from a surface: the renderer draws each frame into inputSurface and calls
 * frameAvailableSoon; the end of the stream is signalled on the codec itself. Its GL side (the frame
 * texture and framebuffer, and the drawer) is set up on the GL thread and released there on stop.
 */
class MediaVideoEncoder(muxer: MediaMuxerWrapper, listener: MediaEncoderListener, override val width: Int, override val height: Int) :
    MediaEncoder(muxer, listener), TextureProgram {
    var inputSurface: Surface? = null
    override var textureIds = IntArray(1)
    override var framebufferIds = IntArray(1)
    override var drawer: TextureDrawer? = null
    override val textureOutput: TextureProgram.Output? = null
    override val outputTarget: Any? get() = inputSurface

    // The names the GL thread's release step uses.
    val frameBuffers: IntArray? get() = framebufferIds
    val frameTextures: IntArray? get() = textureIds
    var glProgram: TextureDrawer?
        get() = drawer
        set(value) { drawer = value }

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
