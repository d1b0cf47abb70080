package effect

import androidx.media3.effect.DefaultShaderProgram
import androidx.media3.effect.Presentation

/** media3's matrix shader program and its resize, by the names GlTextureProcessor gives them. */
typealias MatrixProcessor = DefaultShaderProgram
typealias ResizeTransformation = Presentation
