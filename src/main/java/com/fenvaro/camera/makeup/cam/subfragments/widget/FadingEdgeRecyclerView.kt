/*
 * Draws a RecyclerView whose leading and trailing edges fade to transparent over edgeLength
 * pixels. In draw the normal content is rendered into an offscreen layer, and then one or two
 * gradient rectangles are drawn over it with a DST_IN paint, so only the content's alpha is
 * changed. The fade runs along the scroll axis: top and bottom unless the layout manager reports
 * it cannot scroll vertically, in which case left and right. The three setters store a value and
 * call invalidate, so every change is drawn on the next frame.
 */
package com.fenvaro.camera.makeup.cam.subfragments.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class FadingEdgeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Fade length in pixels. At zero or below, draw skips the layer and the masks completely.
     */
    var edgeLength = 0f
        private set

    var startFadeEnabled = true
        private set

    var endFadeEnabled = true
        private set

    // DST_IN masks the drawn content with the gradient's alpha, fading the edges out
    private val fadePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    /**
     * Start mask: with edgeLength 100 the content at y=0 gets alpha 0 and reaches full alpha at
     * y=100. Without a layout manager, null != false holds, so the vertical branch is used.
     */
    override fun draw(canvas: Canvas) {
        if (edgeLength <= 0) {
            super.draw(canvas)
            return
        }

        // Content and masks go into an offscreen layer so the mask leaves the parent's pixels alone.
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        // Children must be drawn before the masks, because DST_IN can only scale pixels that are
        // already in the layer.
        super.draw(canvas)

        // The single paint is reused for both edges. Each branch assigns its own shader before
        // drawing.
        val paint = fadePaint

        if (startFadeEnabled) {
            paint.shader = if (layoutManager?.canScrollVertically() != false) {
                LinearGradient(
                    0f, 0f,
                    0f, edgeLength,
                    Color.TRANSPARENT, Color.WHITE,
                    Shader.TileMode.CLAMP
                )
            } else {
                LinearGradient(
                    0f, 0f,
                    edgeLength, 0f,
                    Color.TRANSPARENT, Color.WHITE,
                    Shader.TileMode.CLAMP
                )
            }

            if (layoutManager?.canScrollVertically() != false) {
                canvas.drawRect(0f, 0f, width.toFloat(), edgeLength, paint)
            } else {
                canvas.drawRect(0f, 0f, edgeLength, height.toFloat(), paint)
            }
        }

        // End mask mirrors the start. With height 1000 and edgeLength 100, the gradient goes from
        // white at y=900 to transparent at y=1000.
        if (endFadeEnabled) {
            paint.shader = if (layoutManager?.canScrollVertically() != false) {
                LinearGradient(
                    0f, height - edgeLength,
                    0f, height.toFloat(),
                    Color.WHITE, Color.TRANSPARENT,
                    Shader.TileMode.CLAMP
                )
            } else {
                LinearGradient(
                    width - edgeLength, 0f,
                    width.toFloat(), 0f,
                    Color.WHITE, Color.TRANSPARENT,
                    Shader.TileMode.CLAMP
                )
            }

            if (layoutManager?.canScrollVertically() != false) {
                canvas.drawRect(
                    0f,
                    height - edgeLength,
                    width.toFloat(),
                    height.toFloat(),
                    paint
                )
            } else {
                canvas.drawRect(
                    width - edgeLength,
                    0f,
                    width.toFloat(),
                    height.toFloat(),
                    paint
                )
            }
        }

        // Restoring the layer composites the masked content onto the parent canvas.
        canvas.restoreToCount(saveCount)
    }

    /**
     * Takes whole pixels (for example a dimension offset) and stores them as a float for the
     * gradient math.
     */
    fun setEdgeLength(length: Int) {
        this.edgeLength = length.toFloat()
        invalidate()
    }

    fun setEndFadeEnable(enable: Boolean) {
        this.endFadeEnabled = enable
        invalidate()
    }

    fun setStartFadeEnable(enable: Boolean) {
        this.startFadeEnabled = enable
        invalidate()
    }
}
