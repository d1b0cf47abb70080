package listing

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import makeupdata.MakeupItem

/** The item list of a makeup item that has sub options: one row a sub option, by its label or key. */
class MakeupItemAdapter(val context: Context, val item: MakeupItem, val adsHelper: Any?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = item.subOptions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val subOption = item.subOptions[position]
        (holder.itemView as TextView).text = subOption.label ?: subOption.key
    }
}
