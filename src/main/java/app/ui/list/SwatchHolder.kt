package app.ui.list

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

/** The keypad list's last row (MakeupAdapter mode 0): a frame holding the style's icon. */
class SwatchHolder(val adapter: MakeupAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val frame: View = view.findViewById(android.R.id.widget_frame)
    val image: AppCompatImageView = view.findViewById(android.R.id.icon)
}
