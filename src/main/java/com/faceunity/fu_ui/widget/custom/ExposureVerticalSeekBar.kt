/*
 * Draws a vertical exposure control: a thumb bitmap centred in the view, with a white line from
 * the top edge to the thumb and another from the thumb to the bottom edge. onLayout centres the
 * thumb and track and resets the scroll range and offset. Touches go to a gesture detector built
 * around this view, and the short-named properties expose the same rects and offset under other
 * names. The exposure listener is only stored here; nothing in this class calls it.
 */
package com.faceunity.fu_ui.widget.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.faceunity.fu_ui.R
import app.gesture.MultiModeGestureListener
import customview.OnExposureProgressListener

class ExposureVerticalSeekBar @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(mContext, attrs, defStyleAttr) {

    private val gestureDetector = GestureDetector(mContext, MultiModeGestureListener(this, 0))
    var exposureListener: OnExposureProgressListener? = null
    private val strokeWidth: Float = resources.getDimension(R.dimen.fu_border_width_10)
    /**
     * Decoded once in init. onDraw skips drawing when it is null, but onLayout reads it with !!,
     * so it must have decoded by the first layout.
     */
    val thumbBitmap: Bitmap?
    private val linePaint: Paint
    var thumbPosition = 0
    val ratio: Double = 1.0

    //初始中心界限
    var thumbLimit = 0
    var offset = 0f
    private val trackRect = RectF()
    private val thumbRect = RectF()
    var centerX = 0
    var centerY = 0

    /** The thumb's bounds, which the scroll gesture moves (MultiModeGestureListener mode 0). */
    val mEvThumbBounds: RectF get() = trackRect

    /** The scrolled distance in 0..thumbLimit; over thumbLimit it is the exposure's share. */
    var mAccumulateOffsetY = 0f

    // The focus tap (DelegatingCallback kind 4) reads these under its own short names.
    var N: Int get() = mAccumulateOffsetY.toInt(); set(value) { mAccumulateOffsetY = value.toFloat() }
    val P get() = thumbLimit
    val H get() = trackRect
    val I get() = thumbRect

    init {
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint.color = Color.WHITE
        linePaint.strokeWidth = strokeWidth
        linePaint.setStyle(Paint.Style.STROKE)
        linePaint.setStrokeCap(Paint.Cap.ROUND)
        thumbBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.exposure_bg)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        thumbBitmap?.let {
            //中心线
            canvas.drawBitmap(it, trackRect.left, trackRect.top, null)
            // The upper line is skipped when the track touches the top edge, and the lower one
            // when the track reaches the bottom edge.
            if (trackRect.top != 0f) {
                canvas.drawLine(
                    centerX.toFloat(),
                    0f,
                    centerX.toFloat(),
                    trackRect.top,
                    linePaint
                )
            }
            if (height != trackRect.bottom.toInt()) {
                canvas.drawLine(
                    centerX.toFloat(),
                    trackRect.bottom,
                    centerX.toFloat(),
                    height.toFloat(),
                    linePaint
                )
            }

        }
    }

    /**
     * Runs on every layout pass, not only when changed is true, so each pass recentres both rects
     * and resets mAccumulateOffsetY. thumbLimit is the view height minus the bitmap width: a 600
     * px view with a 60 px wide bitmap gives thumbLimit 540 and an offset of 270.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val standardWidth: Int = width
        val standardHeight: Int = height
        centerX = standardWidth / 2
        centerY = standardHeight / 2
        Log.e(
            "LaunchTime",
            "width=" + standardWidth + "  height=" + standardHeight
        )
        val thumbWidth = thumbBitmap!!.width.toFloat()
        val thumbHeight = thumbBitmap.height.toFloat()

        // 计算 thumbRect 的坐标
        val thumbLeft = centerX - thumbWidth / 2
        val thumbTop = centerY - thumbHeight / 2
        thumbRect[thumbLeft, thumbTop, thumbLeft + thumbWidth] = thumbTop + thumbHeight
        //计算曝光区域位置、一致
        trackRect.set(thumbRect)
        thumbPosition = height - thumbBitmap.width
        thumbLimit = thumbPosition
        // The thumb is centred, so the exposure is back at its middle.
        mAccumulateOffsetY = thumbLimit / 2f
        invalidate()
    }


    /**
     * Every event is consumed, so the view keeps receiving the rest of the gesture. The release
     * then triggers a redraw.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP) {
            invalidate()
        }
        return true
    }

    fun setOnExposureProgressListener(l: OnExposureProgressListener?) {
        exposureListener = l
    }

}
