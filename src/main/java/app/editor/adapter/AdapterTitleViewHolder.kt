/*
 * Binds one title cell of a CutoutItemAdapter, sized to the adapter's item width. A click on the
 * title switches the hosting LayoutsFragment's layout mode, refreshes its content and then moves
 * the highlight in its topAdapter.
 */
package app.editor.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.view.LayoutsFragment

class AdapterTitleViewHolder(
    val adapter: CutoutItemAdapter,
    view: View
) : RecyclerView.ViewHolder(view), View.OnClickListener {

    val title = view.findViewById<AppCompatTextView>(2131362432)

    init {
        title.setOnClickListener(this)
        val params = view.layoutParams
        params.width = adapter.itemWidth
        view.layoutParams = params
    }

    override fun onClick(v: View) {
        val pos = bindingAdapterPosition
        // A position of -1 means the holder is no longer bound. Clicks on the already selected
        // row, or while the adapter is disabled, change nothing.
        if (pos == -1 || pos == adapter.selectedPosition || !adapter.enabled)
            return
        val dataSet = adapter.requestManager as LayoutsFragment?
        if (dataSet != null) {
            dataSet.layoutMode = pos
            dataSet.refreshLayoutContent(false)
            val topAdapter = dataSet.topAdapter
            if (topAdapter != null) {
                // The old selection is saved before it is overwritten so both rows can be rebound;
                // for example, selection 1 and a click on 3 redraw rows 3 and 1.
                topAdapter.previousPosition = topAdapter.selectedPosition
                topAdapter.selectedPosition = pos
                topAdapter.notifyItemChanged(pos)
                topAdapter.notifyItemChanged(topAdapter.previousPosition)
            }
        }
    }
}
