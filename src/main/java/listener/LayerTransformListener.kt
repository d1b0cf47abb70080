package listener

import android.graphics.Matrix
import item.EditableItem

/** The template editor's view reports a layer's drag: each step's matrix, then the last. */
interface LayerTransformListener {
    fun onTransforming(layer: EditableItem, matrix: Matrix)

    fun onTransformFinished(layer: EditableItem, matrix: Matrix)
}
