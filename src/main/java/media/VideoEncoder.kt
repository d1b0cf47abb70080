package media

/** The recording's video encoder (from a surface) under the name that its GL-side callers use. */
typealias VideoEncoder = encoder.MediaVideoEncoder
