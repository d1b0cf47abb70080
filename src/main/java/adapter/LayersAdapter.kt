/*
 * Keeps the template's layers in the display order, reversed from the order updateLayers receives
 * them, with at most one selected by its position. updateLayers swaps in a whole new list and
 * keeps the selection by layer id; removeLayer and select change it in place. A tap goes through
 * select, then onSelected; attachToRecyclerView is only needed so select can scroll.
 */
package adapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.fenvaro.collage.template.editor.data.model.CollageTemplateEditableBackgroundLayer
import com.fenvaro.collage.template.editor.data.model.CollageTemplateEditableLayer
import com.fenvaro.collage.template.editor.data.model.CollageTemplateEditablePlaceholderLayer

/**
 * The template's layers beside the canvas, the top layer first: each photo's thumbnail, the
 * background as its colour. A tap chooses a layer; new layers report the canvas's size.
 */
class LayersAdapter(
    private val glide: RequestManager,
    private val bitmapOf: (Int) -> Bitmap?,
    private val onSelected: (CollageTemplateEditableLayer) -> Unit,
    private val onCanvasSize: (Int, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val layers = mutableListOf<CollageTemplateEditableLayer>()
    /**
     * Indexes the reversed list; -1 means no selection, and selectedLayer is then null.
     */
    private var selectedPosition = -1
    private var recyclerView: RecyclerView? = null

    val selectedLayer: CollageTemplateEditableLayer? get() = layers.getOrNull(selectedPosition)

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateLayers(newLayers: List<CollageTemplateEditableLayer>) {
        val selectedId = selectedLayer?.id
        layers.clear()
        // Example: [background, photo1, photo2] is shown as photo2, photo1, background.
        layers.addAll(newLayers.asReversed())
        // If the old selected id is not in the new list, or nothing was selected, this gives -1.
        selectedPosition = layers.indexOfFirst { it.id == selectedId }
        // Runs on every update with the first background layer's size; nothing is reported when
        // there is none.
        layers.filterIsInstance<CollageTemplateEditableBackgroundLayer>().firstOrNull()?.let { onCanvasSize(it.width, it.height) }
        notifyDataSetChanged()
    }

    fun removeLayer(id: Int) {
        val index = layers.indexOfFirst { it.id == id }
        if (index < 0) return
        layers.removeAt(index)
        // Keeps the same layer selected: with 3 selected and 1 removed, the selection becomes 2.
        if (selectedPosition == index) selectedPosition = -1 else if (selectedPosition > index) selectedPosition--
        notifyItemRemoved(index)
    }

    fun isPlaceholder(id: Int) = findLayer(id) is CollageTemplateEditablePlaceholderLayer

    fun findLayer(id: Int) = layers.firstOrNull { it.id == id }

    @SuppressLint("NotifyDataSetChanged")
    fun select(position: Int, layer: CollageTemplateEditableLayer?) {
        // A null layer means the caller already knows the position (the tap path); otherwise the
        // layer's index is used, -1 if it is not listed.
        selectedPosition = if (layer == null) position else layers.indexOf(layer)
        notifyDataSetChanged()
        if (selectedPosition >= 0) recyclerView?.scrollToPosition(selectedPosition)
    }

    override fun getItemCount() = layers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        ImageView(parent.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160).apply { setMargins(8, 8, 8, 8) }
        }
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val layer = layers[position]
        val view = holder.itemView as ImageView
        // The selected row shows a 6 px pink strip on its left.
        view.setPadding(if (position == selectedPosition) 6 else 0, 0, 0, 0)
        view.setBackgroundColor(if (position == selectedPosition) 0xFFFF4081.toInt() else Color.DKGRAY)
        if (layer is CollageTemplateEditableBackgroundLayer) {
            // Cancels any Glide load from the row's earlier binding, so it cannot later draw over
            // the colour.
            glide.clear(view)
            view.setImageDrawable(null)
            // Replaces the grey or pink set above with the layer's own colour.
            view.setBackgroundColor(layer.color)
        } else {
            glide.load(bitmapOf(layer.id)).into(view)
        }
        view.setOnClickListener {
            // The position is read at tap time because rows may have moved since binding.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            select(pos, null)
            onSelected(layers[pos])
        }
    }
}
