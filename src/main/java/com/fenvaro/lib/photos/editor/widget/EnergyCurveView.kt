package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * The photo's histogram behind the curves: red, green and blue counts (768 bins, 256 a channel,
 * as EditorAsyncTask kind 10 counts them) drawn as three filled curves scaled to the highest bin.
 * computing is set while a count runs.
 */
class EnergyCurveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var computing = false
    var histogram: IntArray? = null
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val colors = intArrayOf(0x66FF0000, 0x6600FF00, 0x660000FF)

    fun setHistoryData(data: IntArray?) {
        histogram = data
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = histogram ?: return
        if (data.size < 768 || width <= 0 || height <= 0) return
        val max = data.maxOrNull() ?: 0
        if (max <= 0) return
        val step = width / 255f
        for (channel in 0 until 3) {
            val path = Path()
            path.moveTo(0f, height.toFloat())
            for (i in 0 until 256) {
                path.lineTo(i * step, height - data[channel * 256 + i] * height.toFloat() / max)
            }
            path.lineTo(width.toFloat(), height.toFloat())
            path.close()
            paint.color = colors[channel]
            canvas.drawPath(path, paint)
        }
    }
}
