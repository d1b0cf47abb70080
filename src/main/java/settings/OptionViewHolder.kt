package settings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.ui.PlayerControlView
import androidx.recyclerview.widget.RecyclerView

/** A row of the player's settings list (MultiViewAdapter kind 2): its title, subtitle and icon. */
class OptionViewHolder(val parent: PlayerControlView, view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView? = view.findViewById(androidx.media3.ui.R.id.exo_main_text)
    val subtitle: TextView? = view.findViewById(androidx.media3.ui.R.id.exo_sub_text)
    val icon: ImageView? = view.findViewById(androidx.media3.ui.R.id.exo_icon)
}
