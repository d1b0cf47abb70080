/*
 * Runs one of two background jobs, chosen by the constructor. Kind 0 decodes one tile's region for
 * a SubsamplingScaleImageView while holding the view's decoder read lock. On the main thread it
 * then stores the bitmap in the tile, updates the view's ready and loaded state and redraws. Kind
 * 1 copies a URL's bytes into a file and calls DownloadCallback.onDownloaded only when the copy
 * matches the reported length. The three untyped fields hold different objects per kind, so each
 * branch casts them to its own types.
 */
package app.view

import android.graphics.Bitmap
import android.os.AsyncTask
import android.util.Log
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import appevents.tracking.DownloadCallback
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView
import decoder.TileRegionDecoder
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.URL

/**
 * Kind 0 decodes one tile of a [SubsamplingScaleImageView];
 * kind 1 downloads a URL into a file and reports it to a [DownloadCallback].
 */
class ImageLoadTask : AsyncTask<Any, Void, Any> {

    /**
     * Holds a WeakReference to the view for kind 0, or the URL string for kind 1.
     */
    val source: Any?

    val kind: Int

    /**
     * Holds a WeakReference to the decoder for kind 0, or the destination File for kind 1.
     * listener holds a WeakReference to the tile or the DownloadCallback.
     */
    val output: Any?

    val listener: Any?

    constructor(view: SubsamplingScaleImageView, decoder: TileRegionDecoder, tile: Tile) {
        this.kind = 0

        // Weak references let the view, decoder and tile be collected while the task waits. get()
        // then returns null and the decode is skipped.
        this.source = WeakReference(view)
        this.output = WeakReference(decoder)
        this.listener = WeakReference(tile)

        // The tile is marked loading from construction, before the task starts.
        tile.loading = true
    }

    constructor(uriStr: String, output: File, listener: DownloadCallback) {
        this.kind = 1

        this.source = uriStr
        this.output = output
        this.listener = listener
    }

    override fun doInBackground(vararg p0: Any?): Any? {

        when (kind) {
            0 -> {
                try {
                    val view = (source as WeakReference<*>).get() as SubsamplingScaleImageView?
                    val decoder = (output as WeakReference<*>).get() as TileRegionDecoder?
                    val tile = (listener as WeakReference<*>).get() as Tile?
                    if (decoder != null && tile != null && view != null && decoder.isReady() && tile.active) {
                        val message = "TileLoadTask.doInBackground, tile.sRect=%s, tile.sampleSize=%d"
                        val args: Array<Any> = arrayOf(
                            tile.sRect, tile.sampleSize
                        )
                        view.debug(message, *args)

                        // Holding the read lock keeps out any holder of the matching write lock
                        // until the region is decoded. The finally block releases the lock even
                        // when decodeRegion throws or the method returns.
                        view.decoderLock.readLock().lock()
                        try {
                            // the decoder may have been released while waiting for the lock
                            if (decoder.isReady()) {
                                SubsamplingScaleImageView.mapTileRect(
                                    view,
                                    tile.sRect,
                                    tile.decodeRect
                                )
                                // This bitmap becomes onPostExecute's argument, and tile.loading
                                // stays true until that method stores it.
                                return decoder.decodeRegion(tile.decodeRect, tile.sampleSize)
                            }
                            tile.loading = false
                            return null
                        } finally {
                            view.decoderLock.readLock().unlock()
                        }
                    }
                    // Reached when a reference was cleared, the decoder is not ready or the tile
                    // is inactive. Clearing loading marks the tile as no longer in progress.
                    if (tile != null) {
                        tile.loading = false
                    }
                } catch (e: Exception) {
                    // The tile is read again from its weak reference because the local tile is out
                    // of scope in the handlers.
                    Log.e(
                        "SubsamplingScaleImageView",
                        "Failed to decode tile",
                        e
                    )
                    ((listener as WeakReference<*>).get() as Tile?)?.loading = false
                } catch (outOfMemory: OutOfMemoryError) {
                    // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to
                    // be logged and to clear loading.
                    Log.e(
                        "SubsamplingScaleImageView",
                        "Failed to decode tile - OutOfMemoryError",
                        outOfMemory
                    )
                    RuntimeException(outOfMemory)
                    ((listener as WeakReference<*>).get() as Tile?)?.loading = false
                }
                return null

            }

            else -> {
                if (!CrashShieldHandler.isObjectCrashing(this)) {
                    try {
                        // Any argument that is not a String becomes null in the array. download
                        // takes its URL and file from the fields, not the arguments.
                        return download(*Array(p0.size) { p0[it] as? String })
                    } catch (error: Throwable) {
                        CrashShieldHandler.handleThrowable(error, this)
                    }
                }

                return null

            }
        }
    }

    override fun onPostExecute(obj: Any?) {

        when (kind) {
            0 -> {
                // This runs on the main thread. A null bitmap, or a view or tile that has since
                // been collected, leaves everything unchanged.
                val bitmap = obj as Bitmap?

                val view = (source as WeakReference<*>).get() as SubsamplingScaleImageView?
                val tile = (listener as WeakReference<*>).get() as Tile?
                if (view != null && tile != null && bitmap != null) {
                    tile.bitmap = bitmap
                    tile.loading = false

                    // Synchronizing on the view orders these updates against other code that locks
                    // the same view. When canRecycleBitmap allows it, the base bitmap is recycled,
                    // cleared and marked not ready. invalidate then redraws with the new tile.
                    synchronized(view) {
                        view.debug("onTileLoaded")
                        view.updateReadyState()
                        view.updateLoadedState()
                        if (view.canRecycleBitmap()) {
                            val baseBitmap = view.bitmap
                            if (baseBitmap != null) {
                                baseBitmap.recycle()
                                view.bitmap = null
                                view.bitmapReady = false
                            }
                        }
                        view.invalidate()
                    }

                }

            }

            else -> {
                if (!CrashShieldHandler.isObjectCrashing(this)) {
                    try {
                        // When download returned null, this cast throws and the outer catch hands
                        // the error to CrashShieldHandler. Only true calls onDownloaded, and false
                        // is ignored.
                        val success = obj as Boolean
                        if (!CrashShieldHandler.isObjectCrashing(this) && success) {
                            try {
                                (listener as DownloadCallback).onDownloaded(
                                    this.output as File?
                                )
                            } catch (error: Throwable) {
                                CrashShieldHandler.handleThrowable(error, this)
                            }
                        }
                    } catch (error: Throwable) {
                        CrashShieldHandler.handleThrowable(error, this)
                    }
                }
            }
        }
    }

    fun download(vararg args: String?): Boolean? {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return null
        }
        try {
            try {
                val http = URL(source as String?)
                // The length comes from one connection and the bytes from a second one that
                // openStream opens. contentLength is -1 when the server sends no length.
                val length = http.openConnection().contentLength
                val input = DataInputStream(http.openStream())
                // use closes both streams even when copying throws. FileOutputStream creates or
                // truncates the destination file.
                val copied = input.use {
                    DataOutputStream(FileOutputStream(output as File?)).use { outputStream ->
                        val count = input.copyTo(outputStream)
                        outputStream.flush()
                        count
                    }
                }
                // Returns true only when the copied byte count equals the reported length: 1024 of
                // 1024 gives true. An unknown length of -1 always gives false.
                return copied == length.toLong()
            } catch (e: Exception) {
                // Any Exception, such as a malformed URL or an I/O failure, returns false. Other
                // Throwables reach the outer catch and return null.
                return false
            }
        } catch (error: Throwable) {
            CrashShieldHandler.handleThrowable(error, this)
            return null
        }
    }
}
