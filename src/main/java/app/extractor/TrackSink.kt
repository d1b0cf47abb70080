package app.extractor

/** An extractor's output for one track, told the track's format. */
interface TrackSink {
    fun setFormat(format: Any?)
}
