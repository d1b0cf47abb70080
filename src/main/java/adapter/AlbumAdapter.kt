package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.data.bean.AlbumItem

/**
 * The album grid of the gallery's album pages: each cell an album's name and count, marked
 * while selected; a tap hands the view and position to onItemClick.
 */
class AlbumAdapter(private val inflater: LayoutInflater, private val onItemClick: (View, Int) -> Unit) :
    RecyclerView.Adapter<AlbumAdapter.AlbumCell>() {
    val data = ArrayList<AlbumItem>()

    class AlbumCell(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.album_cell_name)
        val count: TextView = view.findViewById(R.id.album_cell_count)
    }

    /** Out-of-range positions give null. */
    fun getData(position: Int): AlbumItem? = data.getOrNull(position)

    // The album pages' long press (MultiHandler kind 19) reads these under its own short names.
    fun G(position: Int) = getData(position)
    val H get() = data
    fun p(position: Int) = notifyItemChanged(position)

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AlbumCell(inflater.inflate(R.layout.gallery_item_album_grid, parent, false)).apply {
            itemView.setOnClickListener { onItemClick(it, bindingAdapterPosition) }
        }

    override fun onBindViewHolder(holder: AlbumCell, position: Int) {
        val item = data[position]
        holder.itemView.isSelected = item.isSelect
        holder.name.text = item.getDisplayName(holder.itemView.context)
        holder.count.text = item.count.toString()
    }
}
