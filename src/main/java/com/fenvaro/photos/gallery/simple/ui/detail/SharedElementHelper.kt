/*
 * Supplies the views and snapshots for shared-element transitions between a detail pager and a
 * media grid. populateSharedElements chooses by mode: 0 expects a BaseDetailFragment and any other
 * value a BaseMediaFragment. In both cases it finds the thumbnail tagged with the current item's
 * id and makes it the only shared element. createSnapshot turns a view into a Parcelable: for an
 * ImageView with a drawable and no background, a Bundle with a bitmap, its scale type and, under
 * MATRIX scaling, its image matrix. In other cases it returns a Bitmap of the view drawn through
 * the given matrix, and both paths cap the pixel count at MAX_VOLUME.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import kotlin.math.min
import kotlin.math.roundToInt

class SharedElementHelper(val mode: Int, private val fragment: Fragment) {
    /**
     * Created once and overwritten by each fallback snapshot.
     */
    private var cachedMatrix: Matrix? = null

    fun populateSharedElements(
        names: MutableList<String>,
        sharedElements: MutableMap<String, View>
    ) {
        when (mode) {
            0 -> {
                val detailFragment = fragment as BaseDetailFragment
                val items = detailFragment.mMediaItems
                // An empty list or an index past the end clears both collections, so nothing is
                // shared.
                if (items.isNotEmpty() && detailFragment.mCurrentIndex < items.size) {
                    val key = items[detailFragment.mCurrentIndex].id
                    val holder =
                        detailFragment.mViewPager.findViewWithTag<View>(key)
                    val shareImage = holder?.findViewById<ImageView>(R.id.iv_thumbnail)
                    // A missing thumbnail or one without a transition name leaves the collections
                    // as they were passed in.
                    shareImage?.takeIf {
                        it.transitionName != null
                    }?.let {
                        sharedElements.clear()
                        names.clear()
                        names.add(it.transitionName)
                        sharedElements[it.transitionName] = it
                    }
                } else {
                    sharedElements.clear()
                    names.clear()
                }
                return
            }

            else -> {
                val mediaFragment = fragment as BaseMediaFragment
                val mediaItem =
                    mediaFragment.adapter.getItem(mediaFragment.reenterPosition) as? MediaItem
                mediaItem?.let { item ->
                    val v: View? = mediaFragment.recyclerView?.findViewWithTag(item.id)
                    val shareImage =
                        v?.findViewById<View>(
                            R.id.media_thumbnail
                        )
                    shareImage?.takeIf {
                        it.transitionName != null
                    }?.let {
                        names.clear()
                        names.add(it.transitionName)
                        sharedElements.clear()
                        sharedElements[it.transitionName] = it
                        return
                    }
                }
                return
            }
        }
    }

    fun createSnapshot(
        view: View,
        matrix: Matrix,
        bounds: RectF
    ): Parcelable? {
        var bitmap: Bitmap? = null
        if (view is ImageView) {
            val imageView = view
            val drawable = imageView.drawable
            val background = imageView.background
            if (drawable != null && background == null) {
                val width = drawable.intrinsicWidth
                val height = drawable.intrinsicHeight
                // Drawables with no intrinsic size, such as a plain color drawable reporting -1,
                // leave bitmap null and return nothing from this branch.
                if (width > 0 && height > 0) {
                    val maxDrawnPixels = MAX_VOLUME.toFloat()
                    // Example: 2000x1000 is 2,000,000 pixels, giving scale 0.524288 and a 1048x524
                    // copy; images of at most 1,048,576 pixels keep scale 1.
                    val scale = min(1.0f, maxDrawnPixels / (width * height))
                    // An unscaled BitmapDrawable hands over its own bitmap instead of a copy.
                    if (drawable is BitmapDrawable && scale == 1.0f) {
                        bitmap = drawable.bitmap
                    } else {
                        val bitmapWidth = (width * scale).toInt()
                        val bitmapHeight = (height * scale).toInt()
                        bitmap = Bitmap.createBitmap(
                            bitmapWidth,
                            bitmapHeight,
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(bitmap)
                        // The bounds are saved and put back because drawing at bitmap size changes
                        // them while the ImageView still shows this drawable.
                        val existingBounds = drawable.bounds
                        val l2 = existingBounds.left
                        val t2 = existingBounds.top
                        val r2 = existingBounds.right
                        val b2 = existingBounds.bottom
                        drawable.setBounds(0, 0, bitmapWidth, bitmapHeight)
                        drawable.draw(canvas)
                        drawable.setBounds(l2, t2, r2, b2)
                    }
                }
                if (bitmap != null) {
                    val bundle = Bundle()
                    bundle.putParcelable("sharedElement:snapshot:bitmap", bitmap)
                    bundle.putString("sharedElement:snapshot:imageScaleType", imageView.scaleType.toString())
                    // The 3x3 image matrix is stored as 9 floats only under MATRIX scaling.
                    if (imageView.scaleType == ImageView.ScaleType.MATRIX) {
                        val values = FloatArray(9)
                        imageView.imageMatrix.getValues(values)
                        bundle.putFloatArray("sharedElement:snapshot:imageMatrix", values)
                    }
                    return bundle
                }
            }
        }
        val widthF = bounds.width()
        val heightF = bounds.height()
        val width: Int = widthF.roundToInt()
        val height: Int = heightF.roundToInt()
        // Bounds that round to zero in either dimension give no snapshot.
        if (width <= 0 || height <= 0) {
            return null
        }
        val maxDrawnPixels = MAX_VOLUME.toFloat()
        val scale = min(1.0f, maxDrawnPixels / (width * height))
        val bitmapWidth = (width * scale).toInt()
        val bitmapHeight = (height * scale).toInt()
        val m: Matrix
        if (cachedMatrix == null) {
            cachedMatrix = Matrix()
        }
        m = cachedMatrix!!
        m.set(matrix)
        // Moves the bounds' corner to the bitmap origin, then applies the pixel cap; for example,
        // bounds 500x300 at (100, 200) give scale 1 and a 500x300 bitmap.
        m.postTranslate(-bounds.left, -bounds.top)
        m.postScale(scale, scale)
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.concat(m)
        view.draw(canvas)

        // This path returns the Bitmap itself rather than a Bundle.
        return bitmap
    }

    private companion object {
        /**
         * At ARGB_8888 this cap is 4 MiB of pixel data per snapshot.
         */
        private const val MAX_VOLUME = 1_048_576 // 1024 ^ 2
    }
}
