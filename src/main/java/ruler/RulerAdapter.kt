package ruler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import dimen.Dimens
import kotlin.math.roundToInt

/**
 * One slot a tick value, each as wide as a tick; TickMarkDecoration draws the ticks over the slots.
 */
class RulerAdapter(private val items: List<Int>) : RecyclerView.Adapter<RulerAdapter.SlotHolder>() {

    /** Position of the default tick, drawn in the accent colour; -1 while none is set. */
    var defaultIndex = -1
        private set

    fun setDefaultIndex(index: Int) {
        defaultIndex = index
        notifyDataSetChanged()
    }

    fun valueAt(position: Int): Int = items[position]

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotHolder {
        val width = parent.resources.getDimension(Dimens.calibrationItemWidth).roundToInt()
        val view = View(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        return SlotHolder(view)
    }

    override fun onBindViewHolder(holder: SlotHolder, position: Int) {
    }

    class SlotHolder(view: View) : RecyclerView.ViewHolder(view)
}
