/*
 * Draws a round swatch in one to four colored regions, chosen by the mode stored with the colors
 * in a CircleColors value. The constructor builds fillColors from XML attributes and then makes
 * one fill paint per color. onMeasure forces a square size, and onDraw paints the regions for the
 * current mode inside a padding inset. setCircleFillColor swaps the value at run time, recolors
 * the paints in place and requests a redraw.
 */
package com.fenvaro.camera.makeup.commonui.widget.circle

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

/*
 * 四分之一列表图标自定义
 * */
class ColorfulCircleView : View {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr) {
        // Indices 0..3 are the fill colors, 4 is the circle type
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.panelAttrs)
        val firstColor = typedArray.getColor(0, 0xFFFFFF)
        val secondColor = typedArray.getColor(1, 0xFFFFFF)
        val thirdColor = typedArray.getColor(2, 0xFFFFFF)
        val fourthColor = typedArray.getColor(3, 0xFFFFFF)
        val circleType = typedArray.getInt(4, CircleMode.SINGLE.value)

        // Any stored number other than 1, 2 or 3 falls back to SINGLE; for example, 0 or 7 draws
        // one disc in the first color.
        val type = when (circleType) {
            1 -> CircleMode.DOUBLE
            2 -> CircleMode.TRIPLE
            3 -> CircleMode.QUADRUPLE
            else -> CircleMode.SINGLE
        }

        fillColors = CircleColors(firstColor, secondColor, thirdColor, fourthColor, type)
        // Recycling hands the array back to the shared pool, so every read has to come first.
        typedArray.recycle()

        // initPaints reads the lateinit fillColors, so it must run after the assignment above or
        // the access throws UninitializedPropertyAccessException.
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        initPaints()
    }

    constructor(context: Context) : this(context, null) {
        initPaints()
    }

    private lateinit var firstPaint: Paint
    private lateinit var secondPaint: Paint
    private lateinit var thirdPaint: Paint
    private lateinit var fourthPaint: Paint
    private lateinit var bounds: RectF
    private var defaultSize = 0
    private lateinit var fillColors: CircleColors

    private fun initPaints() {
        val fillStyle = Paint.Style.FILL

        firstPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = fillStyle
            color = fillColors.primaryColor
        }

        secondPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = fillStyle
            color = fillColors.secondaryColor
        }

        thirdPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = fillStyle
            color = fillColors.tertiaryColor
        }

        fourthPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = fillStyle
            color = fillColors.quaternaryColor
        }

        bounds = RectF()
        // 80 dp in pixels, used for any AT_MOST side; at density 2.0 this is 160 px.
        defaultSize = (80 * resources.displayMetrics.density).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = measuredWidth
        val height = measuredHeight

        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val paddingTop = paddingTop
        val paddingBottom = paddingBottom

        // One inset, the largest padding, goes on every side so the square view keeps a circle;
        // 160×160 with left 4 and top 10 gives pl = 10 and bounds 10,10 to 150,150.
        val pl = kotlin.math.max(
            kotlin.math.max(paddingLeft.toDouble(), paddingTop.toDouble()),
            kotlin.math.max(paddingRight.toDouble(), paddingBottom.toDouble())
        ).toInt()

        val wr = width - pl
        val hb = height - pl

        bounds.set(pl.toFloat(), pl.toFloat(), wr.toFloat(), hb.toFloat())
        outlineProvider = CircleOutlineProvider(pl, pl, wr, hb, 1)

        // Angles run clockwise from 3 o'clock, as drawArc measures them, and later arcs paint over
        // earlier ones.
        when (fillColors.mode) {
            CircleMode.SINGLE -> {
                canvas.drawArc(
                    bounds,
                    0f,
                    360f,
                    true,
                    firstPaint
                )
            }

            CircleMode.DOUBLE -> {
                canvas.drawArc(
                    bounds,
                    0f,
                    180f,
                    true,
                    secondPaint
                )
                canvas.drawArc(
                    bounds,
                    180f,
                    180f,
                    true,
                    firstPaint
                )
            }

            // A full disc in the second color, then chord caps (useCenter false fills between arc
            // and chord) in the third color below and the first above; the chords lie about 0.34
            // radius from the center (sin 20°), leaving a middle band.
            CircleMode.TRIPLE -> {
                canvas.drawArc(
                    bounds,
                    0f,
                    360f,
                    true,
                    secondPaint
                )
                canvas.drawArc(
                    bounds,
                    20f,
                    140f,
                    false,
                    thirdPaint
                )
                canvas.drawArc(
                    bounds,
                    200f,
                    140f,
                    false,
                    firstPaint
                )
            }

            // Wedges clockwise from 3 o'clock: lower right fourth, lower left third, upper left
            // second, upper right first.
            CircleMode.QUADRUPLE -> {
                canvas.drawArc(
                    bounds,
                    0f,
                    90f,
                    true,
                    fourthPaint
                )
                canvas.drawArc(
                    bounds,
                    90f,
                    90f,
                    true,
                    thirdPaint
                )
                canvas.drawArc(
                    bounds,
                    180f,
                    90f,
                    true,
                    secondPaint
                )
                canvas.drawArc(
                    bounds,
                    270f,
                    90f,
                    true,
                    firstPaint
                )
            }
        }
    }

    /**
     * super.onMeasure stores the View defaults the else branch reuses: the spec size for EXACTLY,
     * the suggested minimum for UNSPECIFIED.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val width = measuredWidth
        val height = measuredHeight

        // An AT_MOST side takes defaultSize instead of its limit; for example, width EXACTLY 200
        // and height AT_MOST at density 2 give min(200, 160) = 160.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            widthSize = defaultSize
            heightSize = defaultSize
        } else if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = defaultSize
        } else if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = defaultSize
        } else {
            widthSize = width
            heightSize = height
        }

        // The smaller side wins so onDraw gets a square and draws a circle, not an ellipse.
        val smallest = kotlin.math.min(widthSize, heightSize)
        setMeasuredDimension(smallest, smallest)
    }

    /**
     * Paints are updated in place; onDraw reads fillColors.mode, so a type change also shows after
     * the redraw.
     */
    fun setCircleFillColor(circleFillColor: CircleColors) {
        fillColors = circleFillColor
        with(fillColors) {
            firstPaint.color = circleFillColor.primaryColor
            secondPaint.color = circleFillColor.secondaryColor
            thirdPaint.color = circleFillColor.tertiaryColor
            fourthPaint.color = circleFillColor.quaternaryColor
        }

        invalidate()
    }

    /**
     * Returns the stored instance itself: the last one passed in, or the one built from
     * attributes.
     */
    fun getCircleFillColor(): CircleColors {
        return fillColors
    }
}
