package viewmodel

import android.app.Application
import androidx.collection.SparseArrayCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenvaro.lib.photos.editor.R
import shape.BorderItem
import shape.ControlPoint
import shape.Line
import shape.Quadrangle
import kotlin.math.ceil
import kotlin.math.sqrt

/**
 * The collage tool's layouts for a number of photos: grids of cells, one a photo (a row, a column
 * and a near-square grid), keyed from 3, after the collage menu's border, ratio and border-editing
 * cells. Each cell is a Quadrangle whose corners are percentages of the frame.
 */
class CollageViewModel(application: Application) : AndroidViewModel(application) {
    fun loadHistory(count: Int): LiveData<SparseArrayCompat<BorderItem?>> {
        val layouts = SparseArrayCompat<BorderItem?>()
        if (count > 0) {
            val columns = ceil(sqrt(count.toDouble())).toInt()
            val grids = linkedSetOf(count to 1, 1 to count, columns to (count + columns - 1) / columns)
            for ((index, grid) in grids.withIndex()) layouts.put(3 + index, grid(grid.first, grid.second, count))
        }
        return MutableLiveData(layouts)
    }

    /** columns x rows cells filled row by row; the cells of a shorter last row share its width. */
    private fun grid(columns: Int, rows: Int, count: Int): BorderItem {
        val item = BorderItem(R.drawable.editor_ratio_icon)
        item.name = "$columns x $rows"
        var id = 0
        for (row in 0 until rows) {
            val cells = minOf(columns, count - row * columns)
            val top = 100f * row / rows
            val bottom = 100f * (row + 1) / rows
            for (column in 0 until cells) {
                val left = 100f * column / cells
                val right = 100f * (column + 1) / cells
                val topLeft = ControlPoint(4 * id, left, top)
                val topRight = ControlPoint(4 * id + 1, right, top)
                val bottomRight = ControlPoint(4 * id + 2, right, bottom)
                val bottomLeft = ControlPoint(4 * id + 3, left, bottom)
                item.shapes.add(Quadrangle(id++, Line(topLeft, topRight), Line(topRight, bottomRight), Line(bottomRight, bottomLeft), Line(bottomLeft, topLeft)))
            }
        }
        return item
    }
}
