/*
 * Holds one title cell of a PanelOptionAdapter, widened to the adapter's item width. A click on
 * the title only moves the highlighted row in the hosting LayoutsFragment's bottomAdapter and
 * changes no layout.
 */
package app.editor.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.view.LayoutsFragment

class BottomTitleViewHolder(
    val adapter: PanelOptionAdapter,
    view: View
) : RecyclerView.ViewHolder(view), View.OnClickListener {

    val title = view.findViewById<AppCompatTextView>(2131362427)

    init {
        val params = view.layoutParams
        params.width = adapter.itemWidth
        view.layoutParams = params
        title.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val pos = bindingAdapterPosition
        // -1 is the unbound position, and clicking the index that is already selected is ignored.
        if (pos == -1 || pos == adapter.selectedIndex)
            return
        val layoutsFragment = adapter.dataSet as LayoutsFragment?
        val bottomAdapter = layoutsFragment?.bottomAdapter
        if (bottomAdapter != null) {
            // Copying selectedIndex into previousIndex first lets both the new row and the old row
            // be redrawn; for example, moving from 0 to 2 rebinds rows 2 and 0.
            bottomAdapter.previousIndex = bottomAdapter.selectedIndex
            bottomAdapter.selectedIndex = pos
            bottomAdapter.notifyItemChanged(pos)
            bottomAdapter.notifyItemChanged(bottomAdapter.previousIndex)
        }
    }
}
