package effect

/** The shader program that applies matrix transformations to each frame: media3's DefaultShaderProgram. */
typealias MatrixProcessor = androidx.media3.effect.DefaultShaderProgram
