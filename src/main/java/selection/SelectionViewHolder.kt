package selection

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import callbacks.SelectionCallback

/** A row of a selection list; its clicks go to selectionCallback with the row's position. */
open class SelectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var selectionCallback: SelectionCallback? = null
}
