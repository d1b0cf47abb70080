package frames

import androidx.media3.effect.GlShaderProgram

/** The output listener of a media3 shader program, as GlTextureProcessor names it. */
typealias OutputCallback = GlShaderProgram.OutputListener
