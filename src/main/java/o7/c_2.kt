package o7

/** The camera recorder's video encoder, the one whose GL side is set up and released on the GL thread. */
typealias c_2 = encoder.MediaVideoEncoder
