package Ad

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.R

/** A row of MultiViewAdapter's filter list (kind 0): the filter's thumbnail, title and new-marker. */
class EffectPanel(val adapter: MultiViewAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.effect_panel_image)
    val title: TextView = view.findViewById(R.id.effect_panel_title)
    val marker: View = view.findViewById(R.id.effect_panel_marker)
}
