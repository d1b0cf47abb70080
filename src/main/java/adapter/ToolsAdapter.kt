package adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.camera7.R
import model.EditorTool

/** The collage template editor's tool bar; a tap reports the tool and its position, and panels' tools stay selected. */
class ToolsAdapter(private val onSelected: (EditorTool, Int) -> Unit) : RecyclerView.Adapter<LabelHolder>() {
    private val tools = listOf(EditorTool.AddLayer, EditorTool.Filter, EditorTool.Layers, EditorTool.Background, EditorTool.Close, EditorTool.Undo)
    var selectedPosition = -1
        private set

    override fun getItemCount() = tools.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LabelHolder.create(parent)

    override fun onBindViewHolder(holder: LabelHolder, position: Int) {
        holder.bind(holder.itemView.resources.getStringArray(R.array.collage_editor_tools)[position], position == selectedPosition)
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val tool = tools[pos]
            // The tool is reported before it is selected, so the screen can compare with the open one.
            onSelected(tool, pos)
            if (tool is EditorTool.Filter || tool is EditorTool.Layers || tool is EditorTool.Background) select(pos)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun select(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun selectTool(tool: EditorTool) = select(tools.indexOf(tool))
}
