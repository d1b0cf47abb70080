package androidx.media3.common

/** The format that carries a track's metadata alone. */
fun metadataFormat(metadata: Metadata): Format = Format.Builder().setMetadata(metadata).build()
