package layer

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.Size
import android.view.MotionEvent
import app.editor.layer.EditorHost
import app.editor2.LayerContext
import element.CutoutStickerElement
import render.EditorHolderItem

/**
 * The cutout background tool's cut-out layer: the cut-out photos (CutoutStickerElement), the
 * last one loaded being the current one, fitted into the canvas at most maxSize wide. In free
 * mode a drag moves the current one; while absorbing, touches are left to the colour pick. A
 * border is drawn round the current one while showBorder is set.
 */
class LayerCommand(context: Context, layerContext: LayerContext?) : EditorHost(context, layerContext) {
    var maxSize = 0
    var listener: Any? = null
    var autoSelect = false
    var currentElement: element.Element? = null
    var showBorder = true
    var movable = true
    var touchEnabled = true
    var absorbEnabled = false
    var absorbing = false
    val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2f
    }
    private var lastX = 0f
    private var lastY = 0f

    fun getElementCount(): Int = elements.size

    /** The names the outline presets read: the current photo, and mode 1 while it is the only one. */
    val layer: element.Element? get() = currentElement
    val mode: Int get() = getElementCount()
    /** The canvas the photos are placed on, which the exported picture is sized to. */
    val foregroundLayer: Size get() = Size(bounds.width().toInt(), bounds.height().toInt())

    fun setFreeMode(free: Boolean) {
        movable = free
        refresh()
    }

    /** A load of the cut-out photo at path, which joins the layer as its current element. */
    fun loadImage(path: String?, isAbsorb: Boolean): EditorHolderItem {
        return object : EditorHolderItem() {
            var element: CutoutStickerElement? = null

            override fun work() {
                val bitmap = path?.let { BitmapFactory.decodeFile(it) } ?: return
                element = CutoutStickerElement(this@LayerCommand).apply {
                    sourceBitmap = bitmap
                    isAbsorbMode = isAbsorb
                }
            }

            override fun done() {
                val loaded = element ?: return
                fit(loaded)
                elements.add(loaded)
                if (autoSelect || currentElement == null) currentElement = loaded
                refresh()
            }
        }
    }

    /** Places the element's photo in the middle of the canvas, at most maxSize wide. */
    fun fit(element: CutoutStickerElement) {
        val bitmap = element.sourceBitmap ?: return
        var width = bitmap.width.toFloat()
        var height = bitmap.height.toFloat()
        if (maxSize in 1 until width.toInt()) {
            height = height * maxSize / width
            width = maxSize.toFloat()
        }
        if (bounds.width() > 0f && bounds.height() > 0f) {
            val scale = minOf(1f, bounds.width() / width, bounds.height() / height)
            width *= scale
            height *= scale
        }
        element.rect.set(bounds.centerX() - width / 2f, bounds.centerY() - height / 2f, bounds.centerX() + width / 2f, bounds.centerY() + height / 2f)
    }

    override fun setBounds(viewRect: RectF, cropRect: RectF, gridRect: RectF, fit: Boolean): Boolean {
        val changed = bounds != viewRect
        super.setBounds(viewRect, cropRect, gridRect, fit)
        if (changed) {
            for (item in elements) fit(item as CutoutStickerElement)
        }
        return true
    }

    override fun draw(canvas: Canvas) {
        for (item in elements) {
            val element = item as CutoutStickerElement
            element.draw(canvas)
            if (showBorder && element === currentElement && layerContext?.selectEnabled != false) {
                canvas.drawRect(element.rect, borderPaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val element = currentElement as CutoutStickerElement? ?: return false
        if (!touchEnabled || !movable || absorbing) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                element.rect.offset(event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
                refresh()
            }
        }
        return true
    }
}
