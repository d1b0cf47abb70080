package app.extractor

/** An extractor's map of seek positions in a stream. */
typealias SeekIndex = androidx.media3.extractor.SeekMap
