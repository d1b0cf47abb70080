package media

/** The recording encoders' base under the name that the recorder's listener uses. */
typealias MediaEncoder = encoder.MediaEncoder
