package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.fenvaro.ai.images.data.model.ImageSlot

/**
 * The photo slots of an AI image. A tap on an empty slot asks onPick for a photo, on a filled one
 * onReplace; a long tap on a filled one tells onClear.
 */
class SlotsAdapter(
    private val requestManager: RequestManager,
    private val onPick: (Int) -> Unit,
    private val onReplace: (Int) -> Unit,
    private val onClear: (Int) -> Unit,
) : RecyclerView.Adapter<PickerItemHolder>() {
    private var slots: List<ImageSlot> = emptyList()
    private val images = HashMap<Int, String>()

    fun submit(list: List<ImageSlot>) {
        slots = list
        images.keys.retainAll { it < list.size }
        notifyDataSetChanged()
    }

    fun getSlot(position: Int): ImageSlot = slots[position]

    fun setImage(path: String, position: Int) {
        if (position !in slots.indices) return
        images[position] = path
        notifyItemChanged(position)
    }

    /** Fills the slots in order with the given images. */
    fun setImages(paths: List<String>) {
        paths.take(slots.size).forEachIndexed { i, path -> images[i] = path }
        notifyDataSetChanged()
    }

    fun removeImage(position: Int) {
        images.remove(position)
        notifyItemChanged(position)
    }

    /** The filled slots' images, in slot order. */
    fun getImagePaths(): List<String> = slots.indices.mapNotNull { images[it] }

    override fun getItemCount() = slots.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PickerItemHolder(parent)

    override fun onBindViewHolder(holder: PickerItemHolder, position: Int) {
        val path = images[position]
        if (path != null) requestManager.load(path).into(holder.image) else { requestManager.clear(holder.image); holder.image.setImageDrawable(null) }
        holder.setFramed(path != null)
        holder.itemView.setOnClickListener {
            val at = holder.bindingAdapterPosition
            if (at == RecyclerView.NO_POSITION) return@setOnClickListener
            if (images[at] == null) onPick(at) else onReplace(at)
        }
        holder.itemView.setOnLongClickListener {
            val at = holder.bindingAdapterPosition
            val filled = images[at] != null
            if (filled) onClear(at)
            filled
        }
    }
}
