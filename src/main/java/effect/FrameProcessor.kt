package effect

import androidx.media3.effect.GlShaderProgram

/**
 * The video editor's frame processor (GlTextureProcessor) is media3's GlShaderProgram, and its
 * listeners are the program's: these are the names its files give them.
 */
typealias FrameProcessor = GlShaderProgram
typealias FrameInputListener = GlShaderProgram.InputListener
typealias FrameOutputListener = GlShaderProgram.OutputListener
typealias FrameErrorListener = GlShaderProgram.ErrorListener
typealias ErrorCallback = GlShaderProgram.ErrorListener
