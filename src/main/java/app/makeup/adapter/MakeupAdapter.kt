package app.makeup.adapter

import androidx.recyclerview.widget.RecyclerView
import base.BaseMediaTask
import effects.EffectSelectionListener
import makeup.beans.MakeupBean
import makeup.beans.MakeupClassBean

/**
 * The makeup list's adapter over one makeup class's makeups, as its readers use it: the list's
 * scroll listener (ScrollDispatcher kind 4) selects the snapped makeup in the class it belongs to
 * (selectedClass), and its square cells (SquareItemViewHolder) hand a tap to the listener and move
 * the mark. The tree has no list that fills one yet, so the cells themselves are the filling list's.
 */
abstract class MakeupAdapter(val listener: EffectSelectionListener) : RecyclerView.Adapter<SquareItemViewHolder>() {
    var items: List<MakeupBean> = emptyList()
    var selectedClass: MakeupClassBean? = null
    var selectedPosition = RecyclerView.NO_POSITION

    /** The class of the listed makeups, under the name the cells read it by. */
    val selection: MakeupClassBean? get() = selectedClass

    fun getItem(position: Int): MakeupBean = items[position]

    override fun getItemCount(): Int = items.size
}

/** The square cells' adapter: the makeup list's adapter under the name its cells give it. */
typealias SquareItemAdapter = MakeupAdapter

/**
 * The makeup list's adapter over a makeup's sub-options (task.options), as the list's scroll
 * listener reads it: the snapped option becomes the task's selectedOption.
 */
abstract class MakeupSubAdapter(val task: BaseMediaTask) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = task.options.size
}
