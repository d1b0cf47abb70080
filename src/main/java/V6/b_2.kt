package V6

/** The camera recorder's encoder, whose prepared and stopped events DelegatingCallback hears. */
typealias b_2 = encoder.MediaEncoder
