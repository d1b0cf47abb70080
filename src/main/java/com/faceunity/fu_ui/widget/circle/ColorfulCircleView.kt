/*
 * Draws a filled circle split into one to four colored regions, the split chosen by a CircleMode
 * and the colors held in a CircleColors value. Colors and mode come from styled attributes at
 * construction, or later from circleFillColor, whose setter copies each color into its own Paint
 * and requests a redraw. onMeasure makes the view square, and onDraw fits the circle inside the
 * largest padding and picks the arcs to draw from the current mode.
 */
package com.faceunity.fu_ui.widget.circle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import circle.CircleColors
import circle.CircleMode
import circle.CircleOutlineProvider
import com.faceunity.fu_ui.StyleableAttrs

class ColorfulCircleView : View {
    private lateinit var arcBounds: RectF
    private var defaultSize: Int = 0
    private lateinit var paintPrimary: Paint
    private lateinit var paintSecondary: Paint
    private lateinit var paintTertiary: Paint
    private lateinit var paintQuaternary: Paint
    private var fillColor: CircleColors? = null
    /**
     * Assigning null throws at the !! before any paint changes. The getter returns fillColor,
     * which the three-argument constructor sets before the paints exist; every constructor reaches
     * that one.
     */
    var circleFillColor: CircleColors?
        get() = fillColor
        set(value) {
            fillColor = value
            paintPrimary.color = value!!.primaryColor
            paintSecondary.color = value.secondaryColor
            paintTertiary.color = value.tertiaryColor
            paintQuaternary.color = value.quaternaryColor
            this.invalidate()
        }

    /** Sets circleFillColor (MixedItemAdapter); named apart on the JVM from the property's setter. */
    @JvmName("applyCircleFillColor")
    fun setCircleFillColor(colors: CircleColors) { circleFillColor = colors }

    constructor(context: Context) : this(context, null, 0) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // Indices are positions in StyleableAttrs.panelAttrs: 0 to 3 are the four colors, 4 is the
        // sector count.
        val ta = context.obtainStyledAttributes(attrs, StyleableAttrs.panelAttrs)
        val colorPrimary = ta.getColor(
            0,
            0xFFFFFF
        )
        val colorSecondary = ta.getColor(
            1,
            0xFFFFFF
        )
        val colorTertiary = ta.getColor(
            2,
            0xFFFFFF
        )
        val colorQuaternary = ta.getColor(
            3,
            0xFFFFFF
        )
        // The region count is read as an int. Values 0 to 3 map to SINGLE through QUADRUPLE, and
        // any other value, such as 7, falls back to SINGLE and draws one full disc. If the
        // attribute is absent, the default is SINGLE's own value.
        var circleMode = CircleMode.SINGLE
        val numberColor = ta.getInt(
            4,
            circleMode.value
        )
        circleMode = when (numberColor) {
            0 -> CircleMode.SINGLE
            1 -> CircleMode.DOUBLE
            2 -> CircleMode.TRIPLE
            3 -> CircleMode.QUADRUPLE
            else -> CircleMode.SINGLE
        }
        // This is set before initPaints runs, because initPaints reads circleFillColor with !! and
        // would throw on null.
        fillColor = CircleColors(
            colorPrimary,
            colorSecondary,
            colorTertiary,
            colorQuaternary,
            circleMode
        )
        ta.recycle()
        initPaints()
    }

    /**
     * Builds the four fill paints from the current colors and the reusable arc rectangle. It also
     * fixes the wrap-content size at 80 dp, for example 200 px at density 2.5.
     */
    private fun initPaints() {
        val style = Paint.Style.FILL
        paintPrimary = Paint(Paint.ANTI_ALIAS_FLAG)
        paintPrimary.style = style
        paintPrimary.color = circleFillColor!!.primaryColor
        paintSecondary = Paint(Paint.ANTI_ALIAS_FLAG)
        paintSecondary.style = style
        paintSecondary.color = circleFillColor!!.secondaryColor
        paintTertiary = Paint(Paint.ANTI_ALIAS_FLAG)
        paintTertiary.style = style
        paintTertiary.color = circleFillColor!!.tertiaryColor
        paintQuaternary = Paint(Paint.ANTI_ALIAS_FLAG)
        paintQuaternary.style = style
        paintQuaternary.color = circleFillColor!!.quaternaryColor
        arcBounds = RectF()
        val density = resources.displayMetrics.density
        defaultSize = (80 * density).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = measuredWidth
        val height = measuredHeight
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val paddingTop = paddingTop
        val paddingBottom = paddingBottom
        // Using the largest padding on all four sides keeps the circle centred. A 100 px square
        // with paddings 4, 8, 4 and 2 gives maxPadding 8 and bounds from 8 to 92 on both axes.
        val maxPadding = maxOf(paddingLeft, paddingTop, paddingRight, paddingBottom)

        // Calculate the size of the circle
        val circleWidth = width - 2 * maxPadding
        val circleHeight = height - 2 * maxPadding

        // Set the bounds for the arcs
        val left = maxPadding.toFloat()
        val top = maxPadding.toFloat()
        val right = (maxPadding + circleWidth).toFloat()
        val bottom = (maxPadding + circleHeight).toFloat()
        arcBounds.set(left, top, right, bottom)
        outlineProvider = CircleOutlineProvider(left.toInt(), top.toInt(), right.toInt(), bottom.toInt(), 0)
        // Canvas angles run clockwise from three o'clock, so 90 degrees points down. In DOUBLE
        // mode the secondary color fills the lower half and the primary color fills the upper
        // half.
        when (circleFillColor!!.mode) {
            CircleMode.SINGLE ->  canvas.drawArc(
                arcBounds,
                0f,
                360f,
                true,
                paintPrimary
            )
            CircleMode.DOUBLE-> {
                canvas.drawArc(
                    arcBounds,
                    0f,
                    180f,
                    true,
                    paintSecondary
                )
                canvas.drawArc(
                    arcBounds,
                    180f,
                    180f,
                    true,
                    paintPrimary
                )
            }
            // The whole disc is first filled with the secondary color. Two chord segments
            // (useCenter false) then cover 20 to 160 degrees, the lower part, in tertiary and 200
            // to 340 degrees, the upper part, in primary. This leaves a secondary band across the
            // middle.
            CircleMode.TRIPLE -> {
                // 中间区域
                canvas.drawArc(
                    arcBounds,
                    0f,
                    360f,
                    true,
                    paintSecondary
                )
                canvas.drawArc(
                    arcBounds,
                    20f,
                    140f,
                    false,
                    paintTertiary
                )
                canvas.drawArc(
                    arcBounds,
                    200f,
                    140f,
                    false,
                    paintPrimary
                )
            }
            // Pie quadrants: quaternary bottom right, tertiary bottom left, secondary top left and
            // primary top right.
            CircleMode.QUADRUPLE -> {
                // 第四个区域：270到360度
                canvas.drawArc(
                    arcBounds,
                    0f,
                    90f,
                    true,
                    paintQuaternary
                )
                // 第三个区域：180到270度
                canvas.drawArc(
                    arcBounds,
                    90f,
                    90f,
                    true,
                    paintTertiary
                )
                // 第二个区域：90到180度
                canvas.drawArc(
                    arcBounds,
                    180f,
                    90f,
                    true,
                    paintSecondary
                )
                // 第一个区域：0到90度
                canvas.drawArc(
                    arcBounds,
                    270f,
                    90f,
                    true,
                    paintPrimary
                )
            }

            else -> {}
        }
    }

    /**
     * Each AT_MOST side becomes defaultSize, the other sides keep the measured size, and the
     * smaller side is used for both, so the view is always square. For example, width AT_MOST,
     * height EXACTLY 120 px and defaultSize 200 give 120 by 120.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var width = measuredWidth
        var height = measuredHeight
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            width = defaultSize
            height = width
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = defaultSize
            height = heightSize
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = defaultSize
            width = widthSize
        } else {
            width = measuredWidth
            height = measuredHeight
        }
        val finalSize = minOf(width, height)
        setMeasuredDimension(finalSize, finalSize)
    }
}
