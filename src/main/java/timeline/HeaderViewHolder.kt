/*
 * Holds the selected-photos header row, whose toggle button opens the search screen through a
 * click handler tied to the adapter.
 */
package timeline

import com.fenvaro.photos.gallery.simple.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class HeaderViewHolder(adapter: TimelineAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = itemView.findViewById(R.id.tv_title)
    val toggleView: TextView = itemView.findViewById(R.id.toggleButton)
    init {
        // Type 1 is not 0, so ClickHandler takes its search-screen branch.
        toggleView.setOnClickListener(ClickHandler(adapter, 1))
    }
}
