/*
 * Gives Glide a loader for StickerParameter models: each load is keyed by the model itself and
 * fetched by decoding the file at the sticker's path into a drawable within loadData. The loader
 * claims every sticker model, and the fetcher holds nothing to release or cancel.
 */
package galleryglide

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.fenvaro.editor.simple.data.StickerParameter

/** Lets Glide load a sticker's image file as a drawable. */
class StickerModelLoaderFactory(private val context: Context) : ModelLoaderFactory<StickerParameter, Drawable> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<StickerParameter, Drawable> =
        object : ModelLoader<StickerParameter, Drawable> {
            // The cache key is the model itself, so caching follows StickerParameter's equals and
            // hashCode.
            override fun buildLoadData(model: StickerParameter, width: Int, height: Int, options: Options) =
                ModelLoader.LoadData(ObjectKey(model), StickerFetcher(model))

            override fun handles(model: StickerParameter) = true
        }

    override fun teardown() {}

    private inner class StickerFetcher(private val sticker: StickerParameter) : DataFetcher<Drawable> {
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Drawable>) {
            val drawable = Drawable.createFromPath(sticker.path)
            // mutate gives the drawable its own state before Glide hands it out; when
            // createFromPath returns null, the load fails with a FileNotFoundException naming the
            // path.
            if (drawable != null) callback.onDataReady(drawable.mutate().also { it.setVisible(true, false) })
            else callback.onLoadFailed(java.io.FileNotFoundException(sticker.path))
        }

        override fun cleanup() {}
        override fun cancel() {}
        override fun getDataClass() = Drawable::class.java
        override fun getDataSource() = DataSource.LOCAL
    }
}
