package timeline

import com.fenvaro.photos.gallery.simple.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A timeline group's title row: its title and, in select mode, its check mark. */
class GroupViewHolder(val adapter: TimelineAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = itemView.findViewById(R.id.tv_title)
    val checkView: View = itemView.findViewById(R.id.iv_check)
}
