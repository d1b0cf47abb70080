package app.editor2

import android.content.Context
import android.graphics.RectF
import app.editor.ToolItemSelection
import com.fenvaro.lib.photos.editor.widget.EditorView

/**
 * What the layers of one editor share: its context and screen, the editor view they draw in, the
 * layer selection, whether they can be selected or are locked, and who hears of changed bounds.
 */
class LayerContext(val context: Context, var boundsListener: BoundsListener?) {
    interface BoundsListener {
        fun onBoundsChanged(bounds: RectF, cropRect: RectF, reset: Boolean)
    }

    var locked = false
    var selectEnabled = true
    var editorView: EditorView? = null
    val layerManager = ToolItemSelection()

    fun invalidateView() {
        editorView?.invalidate()
    }
}
