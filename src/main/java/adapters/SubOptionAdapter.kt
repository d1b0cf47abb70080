package adapters

import androidx.recyclerview.widget.RecyclerView

/** A list of a makeup item's sub options; the selected row's position, which the camera moves to the first unlocked one. */
abstract class SubOptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var selectedPosition = -1
}
