/*
 * Plugs Thumbnail into Glide. build returns a loader that accepts every Thumbnail and keys each
 * load on the model itself. FrameFetcher opens a MediaMetadataRetriever for each load, decodes the
 * one frame and reports either the bitmap or the failure to Glide's callback.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey

/** Lets Glide load one frame of a video's thumbnail strip: the video's frame nearest the Thumbnail's time. */
class ThumbnailModelLoaderFactory(private val context: Context) : ModelLoaderFactory<Thumbnail, Bitmap> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Thumbnail, Bitmap> =
        object : ModelLoader<Thumbnail, Bitmap> {
            override fun buildLoadData(model: Thumbnail, width: Int, height: Int, options: Options) =
                ModelLoader.LoadData(ObjectKey(model), FrameFetcher(model))

            override fun handles(model: Thumbnail) = true
        }

    override fun teardown() {}

    private inner class FrameFetcher(private val thumbnail: Thumbnail) : DataFetcher<Bitmap> {
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, thumbnail.uri)
                // The time is in microseconds, as MediaMetadataRetriever expects;
                // OPTION_CLOSEST_SYNC returns the sync frame nearest to it rather than the exact
                // frame.
                val frame = retriever.getFrameAtTime(thumbnail.time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                if (frame != null) callback.onDataReady(frame)
                else callback.onLoadFailed(IllegalStateException("no frame at ${thumbnail.time} in ${thumbnail.uri}"))
            } catch (e: Exception) {
                // Any exception from opening the source or decoding becomes a load failure instead
                // of reaching Glide's thread.
                callback.onLoadFailed(e)
            } finally {
                // Released on every path, including after a failure.
                retriever.release()
            }
        }

        override fun cleanup() {}
        /**
         * Cancelling has no effect: a load that has started always runs until it reports to the
         * callback.
         */
        override fun cancel() {}
        override fun getDataClass() = Bitmap::class.java
        override fun getDataSource() = DataSource.LOCAL
    }
}
