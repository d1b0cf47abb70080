package util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/** Loads an image address into a view through Glide, cropped to fill it or fitted, faded in or not. */
object ImageLoader {
    fun load(context: Context, view: ImageView, url: String, centerCrop: Boolean, crossFade: Boolean) {
        var request = Glide.with(context).load(url)
        request = if (centerCrop) request.centerCrop() else request.fitCenter()
        if (crossFade) request = request.transition(DrawableTransitionOptions.withCrossFade())
        request.into(view)
    }
}
