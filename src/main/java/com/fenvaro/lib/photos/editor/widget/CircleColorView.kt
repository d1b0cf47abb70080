/*
 * Draws a round colour swatch over the normal ImageView content. It draws an outer border ring,
 * then a filled disc in the chosen colour. When selected, it adds a white ring with a thin border
 * circle along its inner edge. The disc colour comes through the overridden setBackgroundColor and
 * the selected state through setSelect, and each of these calls invalidate so the view redraws.
 */
package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView

import com.fenvaro.lib.photos.editor.R
import com.facebook.appevents.EditorUtils
import app.image.holder.GradientItem

class CircleColorView : AppCompatImageView {
    private val fillPaint = Paint()

    private val whitePaint = Paint()
    private val strokePaint = Paint()

    // 内环的宽度
    private var innerRingWidth = 2f

    //外环的边线宽度
    private var borderWidth = 1f

    private var color = 0

    // 是否选中颜色
    private var isSelect: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // color starts at 0, so the disc stays transparent until setBackgroundColor is called.
        fillPaint.color = color
        //是否使用抗锯齿功能，会消耗较大资源，绘制图形速度会变慢。
        fillPaint.isAntiAlias = true
        //设置线冒样式，影响到Line的端点形状
        fillPaint.strokeCap = Paint.Cap.ROUND
        //设置画笔的宽度
        fillPaint.strokeWidth = 1f
        fillPaint.style = Paint.Style.FILL

        // The same border colour is used for the outer ring and for the inner border drawn when
        // the view is selected.
        val borderColorSel = context.getColor(R.color.editor_color_border)
        // 内环的宽度
        val innerRingW = EditorUtils.dpToPx(context, 4f)
        // 外环的边线线宽度
        borderWidth = EditorUtils.dpToPx(context, 1f)

        strokePaint.color = borderColorSel
        //是否使用抗锯齿功能，会消耗较大资源，绘制图形速度会变慢。
        strokePaint.isAntiAlias = true
        //设置线冒样式，影响到Line的端点形状
        strokePaint.strokeCap = Paint.Cap.ROUND
        //设置画笔的宽度
        strokePaint.strokeWidth = borderWidth
        strokePaint.style = Paint.Style.STROKE
        whitePaint.color = Color.WHITE
        //是否使用抗锯齿功能，会消耗较大资源，绘制图形速度会变慢。
        whitePaint.isAntiAlias = true
        //设置线冒样式，影响到Line的端点形状
        whitePaint.strokeCap = Paint.Cap.ROUND
        //设置画笔的宽度
        whitePaint.strokeWidth = innerRingW
        whitePaint.style = Paint.Style.STROKE

        // innerRingWidth is half the white stroke, which places the border circle on the white
        // ring's inner edge. For example, at density 2 the stroke is 8px, so with width 90 the
        // white ring spans radius 26 to 34 and the border circle sits at 26.
        innerRingWidth = innerRingW / 2f
    }

    override fun draw(canvas: Canvas) {
        // super.draw runs first, so any image the ImageView draws lies under the circles.
        super.draw(canvas)

        // All radii come from width alone, so the circles fit only when the height is at least the
        // width.
        val centerX = width / 2f
        val centerY = height / 2f

        canvas.apply {
            // 绘制外部环
            drawCircle(centerX, centerY, width / 2f - borderWidth / 2f, strokePaint)
            // 绘制背景圆
            drawCircle(centerX, centerY, width / 2f - borderWidth / 4, fillPaint)

            if (isSelect) {
                drawCircle(centerX, centerY, width / 3f - innerRingWidth, strokePaint)
                drawCircle(centerX, centerY, width / 3f, whitePaint)
            }
        }
    }

    /**
     * The override sends the colour to fillPaint instead of the view background, so the colour
     * only appears inside the drawn disc.
     */
    override fun setBackgroundColor(@ColorInt color: Int) {
        this.color = color
        fillPaint.color = color
        invalidate()
    }

    fun setGradientItem(gradientItem: GradientItem) {
        // TODO 暂时不做渐变色
        throw NullPointerException()
    }

    fun setSelect(select: Boolean) {
        isSelect = select
        invalidate()
    }


    fun setIconDrawable(drawableRes: Int) {
    }

    fun setIconBitmap(bitmap: Bitmap) {
    }


}
