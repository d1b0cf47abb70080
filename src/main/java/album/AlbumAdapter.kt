/*
 * Feeds album rows into a RecyclerView through ListAdapter, which diffs each submitted list
 * against the shown one using the callback below; each holder's click listener is set once, when
 * the holder is created.
 */
package album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.simple.R

/**
 * The pickers' album list: one row an album, its name and count; a tap hands the row's position
 * to the screen's listener.
 */
class AlbumAdapter(val inflater: LayoutInflater, val listener: o5.ItemClickListener) :
    ListAdapter<AlbumItem, AlbumAdapter.AlbumHolder>(object : DiffUtil.ItemCallback<AlbumItem>() {
        /**
         * Identity is plain equality, so what == means for AlbumItem decides whether a row is kept
         * or replaced.
         */
        override fun areItemsTheSame(oldItem: AlbumItem, newItem: AlbumItem) = oldItem == newItem

        /**
         * Only name and count are compared; a change in any other field does not rebind the row.
         */
        override fun areContentsTheSame(oldItem: AlbumItem, newItem: AlbumItem) =
            oldItem.name == newItem.name && oldItem.count == newItem.count
    }) {

    class AlbumHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.album_name)
        val count: TextView = view.findViewById(R.id.album_count)
    }

    /** Out-of-range positions give null. */
    public override fun getItem(position: Int): AlbumItem? = currentList.getOrNull(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AlbumHolder(inflater.inflate(R.layout.gallery_item_album, parent, false)).apply {
            // The position is read at tap time, so a row moved by a diff reports its new place;
            // during a removal it can be NO_POSITION (-1), which is passed on as is.
            itemView.setOnClickListener { listener.onItemClick(it, bindingAdapterPosition) }
        }

    override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
        // Positions handed to bind lie within the list, so direct indexing is used here rather
        // than the null-returning getItem.
        val item = currentList[position]
        holder.name.text = item.getDisplayName(holder.itemView.context)
        holder.count.text = item.count.toString()
    }
}
