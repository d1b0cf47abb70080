package app.editor2

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import app.editor.ToolItemSelection
import app.editor.layer.BaseLayer
import app.editor.layer.EditorHost
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import element.BaseElement
import com.fenvaro.lib.photos.editor.widget.EditorView

/**
 * What the layers of one editor share: its context and screen, the editor view they draw in, the
 * layer selection, whether they can be selected or are locked, and who hears of changed bounds.
 * Its undo and redo steps each keep the layers, their elements and each element's matrix as they
 * were before a change (a layer put on, an element moved or taken off).
 */
class LayerContext(val context: Context, var boundsListener: BoundsListener?) {
    interface BoundsListener {
        fun onBoundsChanged(bounds: RectF, cropRect: RectF, reset: Boolean)
    }

    var locked = false
    var selectEnabled = true
    var editorView: EditorView? = null
    val layerManager = ToolItemSelection()

    private val undoSteps = ArrayList<List<Pair<Any, List<Pair<Any, Matrix?>>?>>>()
    private val redoSteps = ArrayList<List<Pair<Any, List<Pair<Any, Matrix?>>?>>>()

    fun invalidateView() {
        editorView?.invalidate()
    }

    /** Keeps the layers as they are now as the step that undo goes back to. */
    fun record() {
        undoSteps.add(snapshot())
        redoSteps.clear()
        updateButtons()
    }

    fun undo(): Boolean {
        val step = undoSteps.removeLastOrNull() ?: return false
        redoSteps.add(snapshot())
        restore(step)
        return true
    }

    fun redo(): Boolean {
        val step = redoSteps.removeLastOrNull() ?: return false
        undoSteps.add(snapshot())
        restore(step)
        return true
    }

    private fun snapshot() = layerManager.items.map { layer ->
        layer to (layer as? EditorHost)?.elements?.map { it to (it as? BaseElement)?.matrix?.let(::Matrix) }
    }

    private fun restore(step: List<Pair<Any, List<Pair<Any, Matrix?>>?>>) {
        layerManager.items.clear()
        for ((layer, elements) in step) {
            layerManager.items.add(layer)
            if (layer is EditorHost && elements != null) {
                layer.elements.clear()
                for ((item, matrix) in elements) {
                    layer.elements.add(item as element.Element)
                    if (matrix != null) (item as BaseElement).matrix.set(matrix)
                }
            }
        }
        editorView?.currentLayer = layerManager.items.lastOrNull() as? BaseLayer
        invalidateView()
        updateButtons()
    }

    /** The editor's top bar: undo and redo are on while they have a step. */
    private fun updateButtons() {
        val editor = context as? PhotoEditorActivity ?: return
        editor.undoButton?.isEnabled = undoSteps.isNotEmpty()
        editor.redoButton?.isEnabled = redoSteps.isNotEmpty()
    }
}
