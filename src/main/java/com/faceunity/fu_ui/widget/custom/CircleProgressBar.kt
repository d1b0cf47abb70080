/*
 * Draws a ring-shaped progress indicator: a full background ring with a foreground arc on top that
 * starts at twelve o'clock and sweeps clockwise in proportion to progress. Colors, stroke width,
 * maximum and starting value come from styled attributes. setProgress converts a value to degrees
 * and requests a redraw through postInvalidate.
 */
package com.faceunity.fu_ui.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.faceunity.fu_ui.StyleableAttrs

class CircleProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : android.view.View(context, attrs, defStyleAttr) {


    /**
     * These paints are lazy, so they are built on first draw, after init has assigned strokeWidth
     * and the colors. An eager initializer here would run before init and read those fields while
     * still unassigned.
     */
    private val paintBg by lazy {
        Paint().apply {
            strokeWidth = this@CircleProgressBar.strokeWidth
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            color = bgColor
        }
    }
    private val paintFg by lazy {
        Paint().apply {
            strokeWidth = this@CircleProgressBar.strokeWidth
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            color = fgColor
        }
    }
    private val fgColor: Int
    private val bgColor: Int
    private var progress: Float
    private val maxProgress: Int
    private val strokeWidth: Float
    private lateinit var progressRect: RectF

    /**
     * Indices into StyleableAttrs.maskOffsetAttrs: 0 background color, 1 foreground color, 2 stroke
     * width, 3 max, 4 initial progress.
     */
    init {
        val ta = context.obtainStyledAttributes(attrs, StyleableAttrs.maskOffsetAttrs)
        strokeWidth = ta.getDimension(2, 10f)
        fgColor = ta.getColor(1, Color.WHITE)
        bgColor = ta.getColor(0, Color.BLACK)
        // Stored as a sweep in degrees, scaled the same way setProgress does.
        progress = 360f / ta.getInt(3, 100) * ta.getInt(4, 0)
        maxProgress = ta.getInt(3, 100)
        ta.recycle()
    }

    /**
     * Uses 200 px for any AT_MOST or UNSPECIFIED side. It builds progressRect inset by half the
     * stroke so the ring's stroke stays inside the view: stroke 10 on 200 by 200 gives 5, 5, 195,
     * 195. onDraw uses this lateinit rect, so a measure pass must come first.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var with: Int = MeasureSpec.getSize(widthMeasureSpec)
        val withMode = MeasureSpec.getMode(widthMeasureSpec)
        if (withMode == MeasureSpec.AT_MOST || withMode == MeasureSpec.UNSPECIFIED) {
            with = 200
        }
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            height = 200
        }
        setMeasuredDimension(with, height)
        progressRect = RectF(
            strokeWidth / 2, strokeWidth / 2, with.toFloat() - strokeWidth / 2,
            height.toFloat() - strokeWidth / 2
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawArc(progressRect, 0f, 360f, false, paintBg)
        canvas.drawArc(progressRect, -90f, progress, false, paintFg)
    }

    /**
     * With maxProgress 100, a value of 25 gives a 90 degree sweep, from twelve to three o'clock.
     */
    fun setProgress(realProgress: Int) {
        progress = 360f / maxProgress * realProgress
        postInvalidate()
    }
}
