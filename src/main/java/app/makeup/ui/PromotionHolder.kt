/*
 * Holds one option row of a MixedItemAdapter whose data is a BaseMediaTask. A tap hands the task
 * and the tapped option to the adapter's ItemSelectListener. It then redraws the row of the
 * previous choice and the row of the new one, each found by indexOf before and after the listener
 * runs.
 */
package app.makeup.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.editor.adapter.MixedItemAdapter
import com.fenvaro.promotion.ads.helper.ItemSelectListener
import app.binding.ViewModelProviderHelper
import base.BaseMediaTask

class PromotionHolder(
    val adapter: MixedItemAdapter, val binding: ViewModelProviderHelper
) :
    RecyclerView.ViewHolder(binding.root), View.OnClickListener {
    init {
        binding.root.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val adapterPosition = absoluteAdapterPosition
        // -1 is NO_POSITION, meaning the holder is no longer bound.
        if (adapterPosition != -1) {
            val item = adapter.data as BaseMediaTask
            // This is read before the listener runs, so it still holds the old choice. For
            // example, with option 2 selected, a tap on row 5 redraws rows 2 and 5.
            val positionMap = item.items.indexOf(item.selected)
            val option = item.items[adapterPosition]
            (adapter.listener as ItemSelectListener).onItemSelected(item, option)
            val currentMap = item.items.indexOf(item.selected)
            adapter.notifyItemChanged(positionMap)
            adapter.notifyItemChanged(currentMap)
        }
    }
}

/** The host's sub-options and its chosen one, under the names that onClick reads. */
private val BaseMediaTask.items: List<Any?> get() = options
private val BaseMediaTask.selected: Any? get() = selectedOption
