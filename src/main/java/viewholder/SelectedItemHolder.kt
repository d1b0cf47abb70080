package viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.adapter.ItemClickListener
import com.fenvaro.photos.gallery.simple.R
import gallery.SelectionAdapter

/** A slot of the multi-picker page's selection row; a tap makes it the slot being filled, its delete icon empties it. */
class SelectedItemHolder(val adapter: SelectionAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val selectFrame: View = view.findViewById(R.id.select_frame)
    val thumb: ImageView = view.findViewById(R.id.thumb)
    val timeBg: View = view.findViewById(R.id.time_bg)
    val timeText: TextView = view.findViewById(R.id.time_text)
    val indexText: TextView = view.findViewById(R.id.index_text)
    val deleteIcon: ImageView = view.findViewById(R.id.delete_icon)

    init {
        view.setOnClickListener(ItemClickListener(adapter, this, 1))
        deleteIcon.setOnClickListener(ItemClickListener(adapter, this, 0))
    }
}
