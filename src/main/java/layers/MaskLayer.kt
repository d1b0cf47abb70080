package layers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import app.editor.layer.BaseLayer
import app.editor2.LayerContext
import elements.Element
import elements.MaskElement

/**
 * The blend tool's mask layer: the picked picture's sources and its mask elements, the one being
 * edited, whether it is shown and edited, and whether adding to it is recorded for undo. While it
 * is edited a drag paints a path on its element, as the picture's layer and the save leave out.
 */
class MaskLayer(context: Context, layerContext: LayerContext?) : BaseLayer(context, layerContext) {
    @JvmField val sources = ArrayList<Any>()
    @JvmField val elements = ArrayList<Element>()
    @JvmField var currentElement: Element? = null
    @JvmField var recordsHistory = true
    @JvmField var editing = false
    @JvmField var hidden = false

    fun addElement(element: Element) {
        elements.add(element)
        currentElement = element
        refresh()
    }

    /** The blend tool gives its layers View.GONE as it edits them; they stay shown. */
    fun setVisibility(visibility: Int) {
        hidden = visibility != View.VISIBLE
        refresh()
    }

    fun setEditing(editing: Boolean) {
        this.editing = editing
        refresh()
    }

    /** The element's painting is done: it stays as drawn and is no longer edited. */
    fun commitElement(element: Element) {
        element.touchEnabled = false
        element.selected = false
        editing = false
        refresh()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val element = currentElement as? MaskElement ?: return false
        if (!editing || !element.touchEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> element.drawPath.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE -> element.drawPath.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                element.drawPath.lineTo(event.x, event.y)
                element.paths.add(Path(element.drawPath))
                element.removedPaths.clear()
                element.drawPath.reset()
            }
        }
        refresh()
        return true
    }

    override fun draw(canvas: Canvas) {
        for (element in elements) element.draw(canvas)
    }
}
