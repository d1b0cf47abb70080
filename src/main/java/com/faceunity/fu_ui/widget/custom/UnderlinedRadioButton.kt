/*
 * A radio button that, while checked, draws a rounded underline of fixed length centred on its
 * bottom edge and shows its text in bold. setChecked keeps isUnderlined in step with the checked
 * state, then invalidates so onDraw adds or drops the line.
 */
package com.faceunity.fu_ui.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

class UnderlinedRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatRadioButton(context, attrs) {

    val underlinePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Length of the underline. Its thickness is the stroke width set in init.
     */
    val underlineWidth = context.getResources().getDimension(2131166325)
    val underlineColor = context.getResources().getColor(2131101059)
    var isUnderlined = false

    init {
        underlinePaint.strokeWidth = context.getResources().getDimension(2131166324)
        underlinePaint.style = Paint.Style.STROKE
        underlinePaint.strokeCap = Paint.Cap.ROUND

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (isUnderlined) {
            underlinePaint.setColor(underlineColor)
            val middleX = width / 2
            // The line is centred horizontally at y = height: with width 120 and underlineWidth 40
            // it runs from x=40 to x=80.
            canvas.drawLine(
                middleX.toFloat() - underlineWidth / 2,
                height.toFloat(), middleX + underlineWidth / 2,
                height.toFloat(), underlinePaint
            )
        }
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        invalidate()
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        isUnderlined = checked
        setTypeface(null, if (checked) Typeface.BOLD else Typeface.NORMAL)
        invalidate()
    }
}
