package effect

import androidx.media3.common.GlTextureInfo
import androidx.media3.effect.GlShaderProgram

/** The frame processor's listeners: media3's shader program listeners, by the names its callers use. */
typealias FrameInputListener = GlShaderProgram.InputListener
typealias FrameOutputListener = GlShaderProgram.OutputListener
typealias FrameErrorListener = GlShaderProgram.ErrorListener
typealias ErrorCallback = GlShaderProgram.ErrorListener

fun FrameInputListener.onReadyForInput() = onReadyToAcceptInputFrame()

fun FrameInputListener.onInputProcessed(frame: GlTextureInfo) = onInputFrameProcessed(frame)

fun FrameOutputListener.onOutputAvailable(frame: GlTextureInfo, presentationTimeUs: Long) =
    onOutputFrameAvailable(frame, presentationTimeUs)

fun FrameOutputListener.onStreamEnded() = onCurrentOutputStreamEnded()
