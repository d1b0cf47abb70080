/*
 * Draws the current collage layout over the decoded photos and reports which cell a tap lands in.
 * setLayout swaps layouts and redraws on their changes, and decode also serves the export.
 */
package com.fenvaro.photo.simple.collage.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import layout.CollageLayout

/**
 * The simple collage's canvas: draws the photos in its layout, the selected one outlined unless
 * an export is running.
 */
class CollageEditorView(context: Context) : View(context) {
    private var current: CollageLayout? = null
    private var exporting = false
    var bitmaps: List<Bitmap?> = emptyList()
        private set
    val layout: CollageLayout? get() = current
    var onCellTapped: ((Int) -> Unit)? = null

    fun setPaths(paths: Array<String>) {
        // Previews shrink with the count: 2 or 3 photos give 1080, 4 give 540 and 9 give 270.
        bitmaps = paths.map { decode(it, 1080 / maxOf(1, paths.size / 2)) }
        invalidate()
    }

    fun setLayout(layout: CollageLayout) {
        // Detaches the old layout's callback so it stops redrawing this view.
        current?.onChanged = null
        current = layout
        layout.onChanged = { invalidate() }
        invalidate()
    }

    fun setExporting(exporting: Boolean) {
        this.exporting = exporting
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val layout = current ?: return
        layout.draw(canvas, bitmaps, width.toFloat(), height.toFloat())
        // getOrNull drops the outline when the selection is -1 or past the last cell.
        val cell = layout.cells(bitmaps.size, width.toFloat(), height.toFloat()).getOrNull(layout.selected)
        if (!exporting && cell != null) {
            canvas.drawRect(cell, Paint().apply { style = Paint.Style.STROKE; strokeWidth = 4f; color = Color.YELLOW })
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val cells = current?.cells(bitmaps.size, width.toFloat(), height.toFloat()).orEmpty()
            // A tap outside every cell reports -1.
            onCellTapped?.invoke(cells.indexOfFirst { it.contains(event.x, event.y) })
        }
        // Claims the gesture so ACTION_UP arrives.
        return true
    }

    companion object {
        /** Decodes a photo with its longer side near maxSide pixels; null when it can't be read. */
        fun decode(path: String, maxSide: Int): Bitmap? {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            var sample = 1
            // Doubles the sample while a halved side still reaches maxSide: a 4000-pixel side with
            // maxSide 1080 stops at 2, and unreadable bounds leave 1.
            while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) sample *= 2
            return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
        }
    }
}
