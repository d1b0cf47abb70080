package layers

import android.content.ContextWrapper
import android.graphics.Canvas
import android.view.MotionEvent
import app.editor.layer.SingleImageLayer
import app.editor2.LayerContext
import elements.Element

/**
 * The blend tool's layer of the picked picture, which BlendFragment makes and puts in the editor's
 * imageLayer: its elements drawn at the blend's opacity (the editor's blendAlpha), whatever the 8
 * that BlendFragment gives its visibility as it edits it; the selected movable element is moved
 * by a drag and scaled by a pinch.
 */
class ImageLayer(context: ContextWrapper, layerContext: LayerContext?) : SingleImageLayer(context, layerContext) {
    private var lastX = 0f
    private var lastY = 0f
    private var lastSpan = 0f

    override fun draw(canvas: Canvas) {
        for (element in elements) {
            (element as Element).paint.alpha = editorActivity?.blendAlpha ?: 255
            element.draw(canvas)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val element = currentElement as? Element ?: return false
        if (!element.selected || !element.movable) return false
        // The pointers that stay: their middle and how far apart they are.
        val up = if (event.actionMasked == MotionEvent.ACTION_POINTER_UP) event.actionIndex else -1
        var x = 0f
        var y = 0f
        val pointers = (0 until event.pointerCount).filter { it != up }
        for (i in pointers) { x += event.getX(i) / pointers.size; y += event.getY(i) / pointers.size }
        val span = if (pointers.size > 1) Math.hypot((event.getX(pointers[0]) - event.getX(pointers[1])).toDouble(), (event.getY(pointers[0]) - event.getY(pointers[1])).toDouble()).toFloat() else 0f
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            element.layout()
            element.matrix.postTranslate(x - lastX, y - lastY)
            if (span > 0f && lastSpan > 0f) element.matrix.postScale(span / lastSpan, span / lastSpan, x, y)
            element.update()
            refresh()
        }
        lastX = x
        lastY = y
        lastSpan = span
        return true
    }
}
