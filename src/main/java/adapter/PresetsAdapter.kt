package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.fenvaro.ai.images.data.model.Preset

/** The presets of an AI image; a tap selects one and tells onSelected. */
class PresetsAdapter(
    private val requestManager: RequestManager,
    private val resourcesUrl: String,
    private val onSelected: (Preset) -> Unit,
) : RecyclerView.Adapter<PickerItemHolder>() {
    private var presets: List<Preset> = emptyList()
    private var selected = -1

    fun submit(list: List<Preset>) {
        presets = list
        selected = -1
        notifyDataSetChanged()
    }

    fun getSelectedPreset(): Preset? = presets.getOrNull(selected)

    override fun getItemCount() = presets.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PickerItemHolder(parent)

    override fun onBindViewHolder(holder: PickerItemHolder, position: Int) {
        val preset = presets[position]
        requestManager.load(resourcesUrl + preset.preview).into(holder.image)
        holder.setFramed(position == selected)
        holder.itemView.setOnClickListener {
            val old = selected
            selected = holder.bindingAdapterPosition
            notifyItemChanged(old)
            notifyItemChanged(selected)
            onSelected(presets[selected])
        }
    }
}
