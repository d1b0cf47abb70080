package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.fenvaro.ai.images.data.model.Material

/** The materials of an AI image; a tap selects one and tells onSelected. */
class MaterialsAdapter(
    private val requestManager: RequestManager,
    private val resourcesUrl: String,
    private val onSelected: (Material) -> Unit,
) : RecyclerView.Adapter<PickerItemHolder>() {
    private var materials: List<Material> = emptyList()
    private var selected = -1

    fun submit(list: List<Material>) {
        materials = list
        selected = -1
        notifyDataSetChanged()
    }

    fun getSelectedMaterial(): Material? = materials.getOrNull(selected)

    override fun getItemCount() = materials.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PickerItemHolder(parent)

    override fun onBindViewHolder(holder: PickerItemHolder, position: Int) {
        val material = materials[position]
        requestManager.load(resourcesUrl + material.thumb).into(holder.image)
        holder.setFramed(position == selected)
        holder.itemView.setOnClickListener {
            val old = selected
            selected = holder.bindingAdapterPosition
            notifyItemChanged(old)
            notifyItemChanged(selected)
            onSelected(materials[selected])
        }
    }
}
