package gallery.thumbnail

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder of a list's footer row; its view is all it holds. */
class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
