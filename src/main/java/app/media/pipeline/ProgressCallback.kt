package app.media.pipeline

/** Hears how far the rendering of a FilterResult has got, in percent, and when it fails. */
interface ProgressCallback {
    fun onProgress(f: FilterResult, i: Int)

    fun onError()
}
