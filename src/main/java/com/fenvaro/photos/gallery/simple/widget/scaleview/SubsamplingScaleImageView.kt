package com.fenvaro.photos.gallery.simple.widget.scaleview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * The gallery's zoomable image view: the served library's view, which scales, pans and decodes the
 * image in tiles, with the state that the app's tile task ([app.view.ImageLoadTask]) and animation
 * listeners read and set.
 */
open class SubsamplingScaleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView(context, attrs) {

    /** Tiles decode under the read lock; releasing the decoder takes the write lock. */
    val decoderLock: ReadWriteLock = ReentrantReadWriteLock(true)

    /** The whole image at a low sample size, drawn until the tiles replace it. */
    var bitmap: Bitmap? = null

    var bitmapReady = false

    /** The running scale animation's progress, 0 to 1, and whether one runs. */
    var animationProgress = 0f

    var animating = false

    /** Paints that a closing screen drops; the served view draws with its own. */
    var bitmapPaint: Paint? = null

    var debugTextPaint: Paint? = null

    var debugLinePaint: Paint? = null

    var tileBgPaint: Paint? = null

    /** Hears a double tap; the served view zooms on it as well. */
    fun interface OnDoubleTapClickListener {
        fun onDoubleTapClick()
    }

    private var doubleTapListener: OnDoubleTapClickListener? = null

    private val doubleTapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            doubleTapListener?.onDoubleTapClick()
            return false
        }
    })

    fun setOnDoubleTapClickListener(listener: OnDoubleTapClickListener?) {
        doubleTapListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        doubleTapDetector.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    /** Shows the detail page's image: the served view reads it from its uri. */
    fun setImage(source: app.view.ImageSource) = setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(source.uri))

    /** Drops the image and its tiles ([newImage]: another image follows); the served view's recycle does that. */
    fun reset(newImage: Boolean) {
        recycle()
    }

    fun debug(message: String, vararg args: Any?) {
        if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, String.format(message, *args))
    }

    /** The served view sends its ready and loaded events itself; these answer whether it has. */
    fun updateReadyState(): Boolean = isReady

    fun updateLoadedState(): Boolean = isImageLoaded

    /** The base bitmap may go once the image is loaded in tiles. */
    fun canRecycleBitmap(): Boolean = isImageLoaded

    /** The served view picks the tiles for the current scale as it draws. */
    fun refresh(load: Boolean) {
        invalidate()
    }

    companion object {
        private const val TAG = "SubsamplingScaleImageView"

        /** Maps [sRect], in the oriented image, to [target], the same region in the file as stored. */
        @JvmStatic
        fun mapTileRect(view: SubsamplingScaleImageView, sRect: Rect, target: Rect) {
            val rotation = view.appliedOrientation
            // The file's own width and height: swapped from the oriented ones at 90 and 270.
            val fileWidth = if (rotation == 90 || rotation == 270) view.sHeight else view.sWidth
            val fileHeight = if (rotation == 90 || rotation == 270) view.sWidth else view.sHeight
            when (rotation) {
                90 -> target.set(sRect.top, fileHeight - sRect.right, sRect.bottom, fileHeight - sRect.left)
                180 -> target.set(fileWidth - sRect.right, fileHeight - sRect.bottom, fileWidth - sRect.left, fileHeight - sRect.top)
                270 -> target.set(fileWidth - sRect.bottom, sRect.left, fileWidth - sRect.top, sRect.right)
                else -> target.set(sRect)
            }
        }
    }
}
