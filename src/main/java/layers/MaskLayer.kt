package layers

import android.content.Context
import android.graphics.Canvas
import android.view.View
import app.editor.layer.BaseLayer
import app.editor2.LayerContext
import elements.Element

/**
 * The blend tool's mask layer: the picked picture's sources and its mask elements, the one being
 * edited, whether it is shown and edited, and whether adding to it is recorded for undo.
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

    override fun draw(canvas: Canvas) {
        if (hidden) return
        for (element in elements) element.draw(canvas)
    }
}
