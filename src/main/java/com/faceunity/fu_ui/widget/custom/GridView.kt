/*
 * Draws a rule-of-thirds grid of two vertical and two horizontal lines. It uses the size recorded
 * in onLayout and a paint built from the white color and border width resources.
 */
package com.faceunity.fu_ui.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.faceunity.fu_ui.R

class GridView : View {
    private var viewWidth = 0
    private var viewHeight = 0
    private var gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context) : super(context) {
        initPaint(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaint(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaint(context)
    }

    private fun initPaint(context: Context) {
        gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        val strokeWidth = context.resources.getDimension(R.dimen.fu_border_width)
        val colorGridBg = context.getColor(R.color.fu_color_white)
        gridPaint.strokeWidth = strokeWidth
        gridPaint.alpha = 48 * 255 / 100
        gridPaint.color = colorGridBg
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = gridPaint
        // Before the first layout both sizes are zero, so nothing is drawn. Line positions use
        // integer division: a 100 px wide view gives thirdLeft 33, so the vertical lines fall at
        // 33 and 66 px.
        if (viewWidth > 0 && viewHeight > 0) {
            val partitions = 3
            val thirdTop = viewHeight / partitions
            val thirdLeft = viewWidth / partitions
            for (i in 1 until partitions) {
                val x = (thirdLeft * i).toFloat()
                canvas.drawLine(x, 0f, x, viewHeight.toFloat(), paint)
                val y = (thirdTop * i).toFloat()
                canvas.drawLine(0f, y, viewWidth.toFloat(), y, paint)
            }
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Stored from the laid-out bounds, since onDraw reads only these two fields.
        viewWidth = right - left
        viewHeight = bottom - top
    }
}
