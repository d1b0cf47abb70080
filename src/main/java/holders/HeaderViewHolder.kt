package holders

import com.fenvaro.photos.gallery.simple.R
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A media list's section header: its texts, and the area a layout ad is shown in. */
class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = itemView.findViewById(R.id.tv_title)
    val summaryView: TextView = itemView.findViewById(R.id.tv_summary)
    val subtitleView: TextView = itemView.findViewById(R.id.tv_subtitle)
    val adContainer: FrameLayout = itemView.findViewById(R.id.ad_container)
    val adLayout: ViewGroup = itemView.findViewById(R.id.ad_layout)
}
