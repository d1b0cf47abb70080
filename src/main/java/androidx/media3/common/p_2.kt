package androidx.media3.common

/** A track's metadata (media3's Metadata), as StringHelpers.emitWrappedMetadata hands it on. */
typealias p_2 = Metadata
