/*
 * Registers app-level Glide components that let Glide load StickerParameter models as Drawables
 * and Thumbnail models as Bitmaps, and render SVG: an InputStream is decoded into an SVG, which is
 * then transcoded into a PictureDrawable.
 */
package com.faceunity.camera7.gallery

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import com.caverock.androidsvg.SVG
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.fenvaro.editor.simple.data.StickerParameter
import com.fenvaro.photos.gallery.simple.widget.video.frame.Thumbnail
import com.fenvaro.photos.gallery.simple.widget.video.frame.ThumbnailModelLoaderFactory
import galleryglide.StickerModelLoaderFactory
import galleryglide.SvgDecoder
import galleryglide.SvgDrawableTranscoder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream

/**
 * The annotation makes Glide's annotation processor generate the application module that calls
 * registerComponents.
 */
@GlideModule
class GalleryGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        // append puts this loader after any already registered for the model class, giving it
        // lower priority.
        registry.append(
            StickerParameter::class.java,
            Drawable::class.java,
            StickerModelLoaderFactory(context)
        )
        // Each Thumbnail model is loaded into a Bitmap by the factory, which holds the context.
        registry.append(Thumbnail::class.java, Bitmap::class.java, ThumbnailModelLoaderFactory(context))
        // .svg
        registry.register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
            .append(InputStream::class.java, SVG::class.java, SvgDecoder())
    }
}
