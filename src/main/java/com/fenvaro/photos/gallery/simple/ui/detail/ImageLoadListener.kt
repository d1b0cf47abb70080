package com.fenvaro.photos.gallery.simple.ui.detail

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenvaro.photos.gallery.data.bean.MediaItem
import drawable.BitmapHolderDrawable

/**
 * A detail page's thumbnail load. BaseDetailFragment.onCreate postpones the screen's enter
 * transition; it starts once the thumbnail of the item shown has loaded, or failed to. Glide then
 * sets the image as usual (false).
 */
class ImageLoadListener(val fragment: DetailItemFragment, val item: MediaItem) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        startTransition()
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        fragment.isAnimatedImage = resource is BitmapHolderDrawable
        startTransition()
        return false
    }

    private fun startTransition() {
        val detail = fragment.pagerCallback?.x as? BaseDetailFragment ?: return
        if (detail.currentItem == item) fragment.activity?.startPostponedEnterTransition()
    }
}
