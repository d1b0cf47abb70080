package item

import android.graphics.Matrix
import android.graphics.RectF
import command.TransformCommand
import kotlin.math.sqrt

/** An item that moves, flips, turns and zooms by its matrix, about the centre of its bounds. */
abstract class TransformableItem(id: Int, bounds: RectF) : EditableItem(id, bounds) {
    val matrix = Matrix()

    val scale: Float
        get() {
            val v = FloatArray(9).also { matrix.getValues(it) }
            return sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y])
        }

    /** The value the editor's slider shows: the scale. */
    val currentValue: Float get() = scale

    fun applyCommand(command: TransformCommand) = command.applyTo(matrix)

    fun setMatrix(matrix: Matrix) = this.matrix.set(matrix)

    fun flipHorizontal() {
        matrix.postScale(-1f, 1f, bounds.centerX(), bounds.centerY())
    }

    fun flipVertical() {
        matrix.postScale(1f, -1f, bounds.centerX(), bounds.centerY())
    }

    fun rotate(degrees: Float) {
        matrix.postRotate(degrees, bounds.centerX(), bounds.centerY())
    }

    fun zoomTo(newScale: Float) {
        val current = scale
        if (current <= 0f || newScale <= 0f) return
        matrix.postScale(newScale / current, newScale / current, bounds.centerX(), bounds.centerY())
    }
}
