/*
 * Touches are mapped through the inverse of the fit-and-centre matrix that onDraw last built, so
 * hit tests, item moves and strokes all use the layout's own coordinates; before the first draw
 * that inverse is the identity. In the default mode a touch goes to the layer, transform and click
 * listeners. In doodle mode each finished stroke goes to the doodle listener, and the whole stroke
 * list, with indices, goes to the callback given to enterDoodleMode. Undone strokes wait in a
 * second list until a new stroke or a clear drops them, and without a layout the view neither
 * draws nor takes touches.
 */
package com.fenvaro.collage.template.editor.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.fenvaro.collage.template.editor.ui.edit.DoodleAdapter
import doodle.Doodle
import item.BorderItem
import item.EditableItem
import item.TransformableItem
import layout.CanvasLayout
import listener.DoodleListener
import listener.LayerClickListener
import listener.LayerListener
import listener.LayerTransformListener

/**
 * The collage template editor's canvas view: draws its layout fitted and centred; a touch chooses
 * the item under the finger, a drag moves it (dropped on another slot, the two are swapped), a tap
 * clicks it. In doodle mode (mode 1) the finger draws strokes instead, which can be undone (operation
 * 0) and redone (operation 1).
 */
class TemplateEditorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Each assignment redraws; a layout with a zero or negative size is kept but not drawn.
     */
    var layout: CanvasLayout? = null
        set(value) {
            field = value
            invalidate()
        }

    private var transformListener: LayerTransformListener? = null
    private var layerListener: LayerListener? = null
    private var clickListener: LayerClickListener? = null
    private var doodleListener: DoodleListener? = null
    /**
     * Set only by enterDoodleMode and cleared by reset, so stroke lists are reported only after
     * doodle mode was entered that way.
     */
    private var doodleListCallback: ((List<DoodleAdapter.DoodleInfo>) -> Unit)? = null

    private var exporting = false
    /**
     * 1 sends touches to drawDoodle; 0, and any other value, goes to the item handling.
     */
    private var mode = 0
    /**
     * Undo moves the last stroke to undone and redo takes back the last undone one; a new stroke
     * empties undone, so redo only follows an undo.
     */
    private val strokes = mutableListOf<Doodle>()
    private val undone = mutableListOf<Doodle>()
    /**
     * The stroke being drawn, in layout coordinates; null between strokes.
     */
    private var path: Path? = null
    private var strokeWidth = 12f
    private var eraserWidth = 24f
    private var paintColor = 0xFF000000.toInt()
    private var paintAlpha = 255
    private var shape = 0
    private var previewStroke = true
    private var previewEraser = true
    /**
     * Set by setEnablePreviewEraserStroke and cleared by a new paint colour; it picks the eraser
     * width, the CLEAR mode and the eraser preview flag.
     */
    private var erasing = false

    /**
     * toView maps layout to view coordinates and toCanvas is its inverse; both are rebuilt on each
     * draw and toCanvas is read by every touch.
     */
    private val toCanvas = Matrix()
    private val toView = Matrix()
    /**
     * The item found at ACTION_DOWN, or null on a miss; the move and up events work on it.
     */
    private var dragged: EditableItem? = null
    private var lastX = 0f
    private var lastY = 0f
    private var moved = false
    /**
     * The last single-tapped item and its up time, used to tell a double click.
     */
    private var lastTap: EditableItem? = null
    private var lastTapTime = 0L
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    fun setOnLayerTransformListener(listener: LayerTransformListener) { transformListener = listener }

    fun setOnLayerListener(listener: LayerListener) { layerListener = listener }

    fun setOnLayerClickListener(listener: LayerClickListener) { clickListener = listener }

    fun setOnDoodleListener(listener: DoodleListener) { doodleListener = listener }

    /** While an export runs the view takes no touches. */
    fun setExporting(exporting: Boolean) { this.exporting = exporting }

    /**
     * Back to item mode with no strokes; the callback is dropped without hearing the emptied list,
     * unlike clearDoodle.
     */
    fun reset() {
        mode = 0
        strokes.clear()
        undone.clear()
        doodleListCallback = null
        invalidate()
    }

    fun enterDoodleMode(onListChanged: (List<DoodleAdapter.DoodleInfo>) -> Unit) {
        mode = 1
        doodleListCallback = onListChanged
    }

    fun clearDoodle() {
        strokes.clear()
        undone.clear()
        notifyDoodles()
    }

    fun setDoodlePaintStrokeWidth(width: Float) { strokeWidth = width }

    fun setDoodleEraserStrokeWidth(width: Float) { eraserWidth = width }

    fun setDoodlePaintColor(color: Int) { paintColor = color; erasing = false }

    fun setDoodlePaintAlpha(alpha: Int) { paintAlpha = alpha }

    fun setDoodleShape(shape: Int) { this.shape = shape }

    fun setEnablePreviewDoodleStroke(enabled: Boolean) { previewStroke = enabled }

    fun setEnablePreviewEraserStroke(enabled: Boolean) { previewEraser = enabled; erasing = enabled }

    fun switchMode(mode: Int) {
        this.mode = mode
        invalidate()
    }

    /**
     * With nothing to move, or an operation other than 0 or 1, the list is still redrawn and
     * reported.
     */
    fun performDoodleOperation(operation: Int) {
        when (operation) {
            0 -> strokes.removeLastOrNull()?.let { undone.add(it) }
            1 -> undone.removeLastOrNull()?.let { strokes.add(it) }
        }
        notifyDoodles()
    }

    private fun notifyDoodles() {
        invalidate()
        doodleListCallback?.invoke(strokes.mapIndexed { i, d -> DoodleAdapter.DoodleInfo(i, d) })
    }

    override fun onDraw(canvas: Canvas) {
        val layout = layout ?: return
        if (layout.width <= 0 || layout.height <= 0) return
        // Example: a 1000×500 view and a 2000×2000 layout give fit = min(0.5, 0.25) = 0.25, so the
        // layout is drawn 500×500 and shifted (1000−500)/2 = 250 right and 0 down.
        val fit = minOf(width.toFloat() / layout.width, height.toFloat() / layout.height)
        toView.setScale(fit, fit)
        toView.postTranslate((width - layout.width * fit) / 2, (height - layout.height * fit) / 2)
        // Touches read this inverse, so hit tests match the last drawn frame.
        toView.invert(toCanvas)
        canvas.save()
        canvas.concat(toView)
        layout.draw(canvas)
        // The strokes get a layer of their own, so that an eraser's stroke clears them and not the layout.
        val layer = canvas.saveLayer(0f, 0f, layout.width.toFloat(), layout.height.toFloat(), null)
        for (doodle in strokes) drawStroke(canvas, doodle.path, doodle.color, doodle.alpha, doodle.width, doodle.eraser)
        // The stroke in progress is previewed with the current paint only while its flag (eraser
        // or stroke) is on; it is recorded either way.
        path?.let { if (if (erasing) previewEraser else previewStroke) drawStroke(canvas, it, paintColor, paintAlpha, if (erasing) eraserWidth else strokeWidth, erasing) }
        canvas.restoreToCount(layer)
        canvas.restore()
    }

    private fun drawStroke(canvas: Canvas, path: Path, color: Int, alpha: Int, width: Float, eraser: Boolean) {
        strokePaint.color = color
        strokePaint.alpha = alpha
        strokePaint.strokeWidth = width
        // With CLEAR an eraser stroke wipes pixels of the strokes' layer.
        strokePaint.xfermode = if (eraser) PorterDuffXfermode(PorterDuff.Mode.CLEAR) else null
        canvas.drawPath(path, strokePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val layout = layout ?: return false
        // Consumed but ignored, so no gesture starts during an export.
        if (exporting) return true
        val pt = floatArrayOf(event.x, event.y).also { toCanvas.mapPoints(it) }
        if (mode == 1) return drawDoodle(event, pt[0], pt[1])
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The topmost hit wins, since the search runs from the end of the list and only
                // transformable items count; the listener hears a miss as null.
                dragged = layout.items.lastOrNull { it is TransformableItem && it.contains(pt[0], pt[1]) }
                moved = false
                lastX = pt[0]
                lastY = pt[1]
                layerListener?.onLayerSelected(layout, dragged)
            }
            MotionEvent.ACTION_MOVE -> {
                val item = dragged as? TransformableItem ?: return true
                // A locked border item isn't moved and moved stays false, so its up event counts
                // as a tap.
                if ((item as? BorderItem)?.isLocked == true) return true
                // The delta since the last event, in layout units, goes onto the item's own
                // matrix; the listener gets a copy it can keep.
                item.matrix.postTranslate(pt[0] - lastX, pt[1] - lastY)
                moved = moved || pt[0] != lastX || pt[1] != lastY
                lastX = pt[0]
                lastY = pt[1]
                transformListener?.onTransforming(item, Matrix(item.matrix))
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                val item = dragged ?: return true
                if (moved && item is TransformableItem) {
                    // The drop target is the topmost other BorderItem under the finger.
                    val target = layout.items.lastOrNull { it !== item && it is BorderItem && it.contains(pt[0], pt[1]) }
                    // Only a border item dropped on another border item is swapped; any other drag
                    // ends as a finished transform at its new place.
                    if (item is BorderItem && target != null) {
                        layerListener?.onLayerSwapped(item, target)
                    } else {
                        transformListener?.onTransformFinished(item, Matrix(item.matrix))
                    }
                } else if (!moved) {
                    // A second tap on the same item within the double-tap timeout is a double click.
                    if (lastTap === item && event.eventTime - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                        lastTap = null
                        clickListener?.onLayerDoubleClick(item)
                    } else {
                        lastTap = item
                        clickListener?.onLayerClick(item)
                    }
                    lastTapTime = event.eventTime
                }
                dragged = null
            }
        }
        return true
    }

    /**
     * A move or up without a preceding down finds path null and adds nothing; every event still
     * redraws and is consumed.
     */
    private fun drawDoodle(event: MotionEvent, x: Float, y: Float): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> path = Path().apply { moveTo(x, y) }
            MotionEvent.ACTION_MOVE -> path?.lineTo(x, y)
            MotionEvent.ACTION_UP -> path?.let {
                it.lineTo(x, y)
                // The stroke keeps the colour, alpha, width and eraser flag in force when the
                // finger lifts, and its width is the eraser width while erasing.
                val doodle = Doodle(it, paintColor, if (erasing) eraserWidth else strokeWidth, paintAlpha, erasing)
                strokes.add(doodle)
                undone.clear()
                path = null
                doodleListener?.onDoodleAdded(doodle)
                notifyDoodles()
            }
        }
        invalidate()
        return true
    }
}
