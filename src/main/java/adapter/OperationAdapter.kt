/*
 * Lists a fixed set of editor operations as labels built by LabelHolder, none shown selected, and
 * reports the tapped one's ToolOperator.
 */
package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.camera7.R
import model.ToolOperator

/** The selected layer's operation bar; a tap reports the operation. */
class OperationAdapter(private val onSelected: (ToolOperator) -> Unit) : RecyclerView.Adapter<LabelHolder>() {
    private val operators = listOf(
        ToolOperator.Add, ToolOperator.Copy, ToolOperator.Paste, ToolOperator.Delete, ToolOperator.Edit,
        ToolOperator.Cutout, ToolOperator.Crop, ToolOperator.FlipH, ToolOperator.FlipV,
        ToolOperator.RotateCw, ToolOperator.RotateCcw, ToolOperator.ZoomIn, ToolOperator.ZoomOut,
    )

    override fun getItemCount() = operators.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LabelHolder.create(parent)

    override fun onBindViewHolder(holder: LabelHolder, position: Int) {
        // Labels come from the string array by position, so the array must list names in the same
        // order as operators and have at least as many entries.
        holder.bind(holder.itemView.resources.getStringArray(R.array.collage_editor_operations)[position], false)
        holder.itemView.setOnClickListener {
            // Taps on a row that is being removed or moved are ignored.
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onSelected(operators[it]) }
        }
    }
}
