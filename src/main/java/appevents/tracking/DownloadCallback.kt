package appevents.tracking

import java.io.File

/** Told of a finished download (ImageLoadTask kind 1): the file that now holds all its bytes. */
interface DownloadCallback {
    fun onDownloaded(file: File?)
}
