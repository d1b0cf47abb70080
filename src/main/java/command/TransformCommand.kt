package command

import android.graphics.Matrix

/** A change of an item's matrix: the given transform is applied after the item's own. */
class TransformCommand(private val transform: Matrix) {
    fun applyTo(matrix: Matrix) {
        matrix.postConcat(transform)
    }
}
