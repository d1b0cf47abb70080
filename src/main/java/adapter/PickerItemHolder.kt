/*
 * Provides one square image row built in code and one generic single-selection adapter that the
 * presets and materials lists build on, while SlotsAdapter reuses only the row. An adapter's
 * submit replaces the items and clears the selection; a tap moves the frame to the tapped row and
 * passes its item to onSelected.
 */
package adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager

/**
 * The square image row of the AI detail screen's lists (presets, materials, slots); a selected
 * or filled row shows a coloured frame.
 */
class PickerItemHolder(parent: ViewGroup) : RecyclerView.ViewHolder(ImageView(parent.context).apply {
    /**
     * 72 dp in pixels, for example 144 px at density 2.
     */
    val size = (72 * parent.resources.displayMetrics.density).toInt()
    layoutParams = RecyclerView.LayoutParams(size, size)
    scaleType = ImageView.ScaleType.CENTER_CROP
    setBackgroundColor(Color.DKGRAY)
}) {
    val image: ImageView = itemView as ImageView

    fun setFramed(framed: Boolean) {
        // The frame is 3 dp of padding on every side, where the background colour shows around the
        // image.
        val pad = if (framed) (3 * image.resources.displayMetrics.density).toInt() else 0
        image.setPadding(pad, pad, pad, pad)
        image.setBackgroundColor(if (framed) Color.rgb(0x6C, 0x5C, 0xE7) else Color.DKGRAY)
    }
}

/** A list of picker rows, each an image under the resources URL; a tap selects one and tells onSelected. */
open class PickerAdapter<T>(
    private val requestManager: RequestManager,
    private val resourcesUrl: String,
    private val imagePath: (T) -> String,
    private val onSelected: (T) -> Unit,
) : RecyclerView.Adapter<PickerItemHolder>() {
    private var items: List<T> = emptyList()
    private var selected = -1

    fun submit(list: List<T>) {
        items = list
        // A new list always starts with nothing selected.
        selected = -1
        notifyDataSetChanged()
    }

    protected fun selectedItem(): T? = items.getOrNull(selected)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PickerItemHolder(parent)

    override fun onBindViewHolder(holder: PickerItemHolder, position: Int) {
        // The URL is resourcesUrl and the item's path joined as they are, with no separator added.
        requestManager.load(resourcesUrl + imagePath(items[position])).into(holder.image)
        holder.setFramed(position == selected)
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val old = selected
            selected = pos
            // Redraws the old and new rows so only the new one keeps the frame.
            notifyItemChanged(old)
            notifyItemChanged(selected)
            onSelected(items[selected])
        }
    }
}
