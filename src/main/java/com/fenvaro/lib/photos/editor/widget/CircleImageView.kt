/*
 * Draws a filled circle behind the ImageView content, plus an optional drawable at its own size.
 * When selected, the view draws a border ring and shrinks the filled circle so a gap shows between
 * them. The circle colour, border colour, selection and drawable are each changed through setters
 * that call invalidate.
 */
package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.fenvaro.lib.photos.editor.R
import com.facebook.appevents.EditorUtils

class CircleImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /**
     * This drawable is separate from the ImageView's own image and is drawn on top of it in
     * onDraw.
     */
    private var drawable: Drawable? = null

    /**
     * circlePaint keeps Paint's default black until setCircleBackgroundColor is called.
     */
    private val circlePaint = Paint()
    private val borderPaint = Paint()

    private var isSelect = false
    private val rect = RectF()
    private var borderWidth = 2f

    init {
        val selectBorder = context.getColor(R.color.color_cccccc)
        borderWidth = EditorUtils.dpToPx(context, 2f)

        circlePaint.style = Paint.Style.FILL
        //设置画笔的宽度
        circlePaint.strokeWidth = 1f
        circlePaint.isAntiAlias = true

        borderPaint.style = Paint.Style.STROKE
        //设置画笔的宽度
        borderPaint.strokeWidth = borderWidth
        borderPaint.color = selectBorder
        borderPaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        if (isSelect) {
            canvas.drawCircle(
                width / 2f,
                height / 2f,
                width / 2f - borderWidth,
                borderPaint
            )
            canvas.drawCircle(
                width / 2f,
                height / 2f,
                width / 2f - borderWidth * 3.5f,
                circlePaint
            )
        } else {
            // When not selected, the circle fills the full half-width, based on width only.
            canvas.drawCircle(width / 2f, height / 2f, width / 2f, circlePaint)
        }

        // The circles are drawn before super.onDraw, so the ImageView's own image appears over
        // them.
        super.onDraw(canvas)

        drawable?.run {
            // 绘制图片
            draw(canvas)
        }
    }

    /**
     * 设置圆形背景颜色
     */
    fun setCircleBackgroundColor(bgColor: Int) {
        circlePaint.color = bgColor
        invalidate()
    }

    /**
     * 设置显示图片
     */
    fun setDrawableImage(imageResId: Int) {
        val drawable = context.getDrawable(imageResId)
        this.drawable = drawable
        val intrinsicWidth = drawable!!.intrinsicWidth.toFloat()
        val intrinsicHeight = this.drawable!!.intrinsicHeight.toFloat()
        // rect only carries the intrinsic size. The bounds start at 0,0, so the drawable is drawn
        // at the top-left corner at its natural size, not centred.
        rect.set(0F, 0F, intrinsicWidth, intrinsicHeight)
        drawable.setBounds(0, 0, rect.width().toInt(), rect.height().toInt())
        invalidate()
    }

    /**
     * 是否选中
     */
    fun setSelect(isSelect: Boolean) {
        this.isSelect = isSelect
        invalidate()
    }

    /**
     * 选中边线颜色
     */
    fun setSelectColor(color: Int) {
        borderPaint.color = color
        invalidate()
    }
}
