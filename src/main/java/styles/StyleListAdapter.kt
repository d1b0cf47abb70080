package styles

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import keys.ItemKeys

/**
 * A list of styles whose rows follow [differ]'s current list, one of them highlighted: h kind 21
 * moves the highlight from [previousPosition] to [selectedPosition], the row whose key (read by
 * [keySource]) is the choice's id. Its subclasses make and bind the rows.
 */
abstract class StyleListAdapter(@JvmField val keySource: (Any?) -> Any?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) =
            ItemKeys.keyOf(keySource, oldItem) == ItemKeys.keyOf(keySource, newItem)

        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    })

    @JvmField
    var previousPosition = -1

    @JvmField
    var selectedPosition = -1

    override fun getItemCount(): Int = differ.currentList.size
}
