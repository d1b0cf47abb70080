package app.makeup.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import clearitem.ClearItemBinding

/**
 * The one "clear" cell ahead of an effect list: a tap runs onClear. The cell is enabled only while
 * there is something to clear.
 */
class ClearItemAdapter(val context: Context, val onClear: Function0<*>) : RecyclerView.Adapter<ClearItemViewHolder>() {
    @JvmField var enabled = false
    var isDarkTheme = false

    override fun getItemCount(): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClearItemViewHolder =
        ClearItemViewHolder(this, ClearItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ClearItemViewHolder, position: Int) {
        holder.itemView.isEnabled = enabled
        holder.itemView.alpha = if (enabled) 1f else 0.4f
    }
}
