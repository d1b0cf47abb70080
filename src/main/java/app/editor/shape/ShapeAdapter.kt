package app.editor.shape

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.editor.adapter.CutoutShapeHolder
import com.fenvaro.lib.photos.editor.R

/**
 * The cutout tool's list of shapes (kind 1): each row shows the shape's icon, a mark on the one
 * picked, and is itemWidth wide; listener is the tool that hears of a pick.
 */
class ShapeAdapter(val kind: Int) : RecyclerView.Adapter<CutoutShapeHolder>() {
    var items = ArrayList<ShapePath>()
    val shapes: ArrayList<ShapePath> get() = items
    var selectedPosition = -1
    var previousPosition = 0
    var lastPosition = 0
    var itemWidth = 0
    var listener: Any? = null
    lateinit var inflater: LayoutInflater

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CutoutShapeHolder {
        val view = inflater.inflate(R.layout.editor_cutout_shape_item, parent, false)
        if (itemWidth > 0) {
            view.layoutParams.width = itemWidth
        }
        return CutoutShapeHolder(this, view)
    }

    override fun onBindViewHolder(holder: CutoutShapeHolder, position: Int) {
        val shape = items[position]
        if (shape.id != 0) {
            holder.shapeImage.setImageResource(shape.id)
        }
        val selected = position == selectedPosition
        holder.selectedImage.visibility = if (selected) View.VISIBLE else View.GONE
        holder.selectedIndicator.visibility = if (selected) View.VISIBLE else View.GONE
    }
}
