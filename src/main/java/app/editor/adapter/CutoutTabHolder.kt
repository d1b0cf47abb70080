/*
 * Handles taps on a category tab in the cutout background panel and switches which list
 * CutoutBackgroundFragment shows. The tapped position picks a StencilCategory from the fragment's
 * categoryList. Positions 0 and 1 are fixed, and later ones are routed by the category's type. The
 * outcome lands in panelMode, which a second step turns into visibility for the stencil list, the
 * background list and the color row. Finally the tab adapter's selection moves and both affected
 * tabs are rebound.
 */
package app.editor.adapter

import com.fenvaro.lib.photos.editor.R
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomSQLiteQuery
import app.download.MosaicQuery
import model.TitleItem as StencilCategory
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment
import com.fenvaro.lib.photos.editor.view.EditorDataObserver

class CutoutTabHolder(val adapter: StyleListAdapter, view: View) :
    RecyclerView.ViewHolder(view), View.OnClickListener {
    val titleView: AppCompatTextView = view.findViewById(R.id.title_tv)
    val lineView: AppCompatTextView = view.findViewById(R.id.line_tv)

    init {
        titleView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        val position = bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            val host = adapter.style as CutoutBackgroundFragment? ?: return
            // These two flags are set on every tab tap, before the category is read.
            host.stencilDownloading = true
            host.seekbarSyncing = false
            val category = host.categoryList[position] as StencilCategory
            host.currentFilter = category
            val categoryName = category.name
            host.selectedName = categoryName
            // Position 0 loads stencils with true, position 1 only switches to the color panel,
            // type 0 loads stencils with false, and type 2 queries backgrounds. Any other type
            // leaves panelMode as it was, so the previous panel stays visible.
            when {
                position == 0 -> {
                    host.panelMode = 0
                    host.loadStencils(categoryName, true)
                }
                position == 1 -> host.panelMode = 1
                category.type == 0 -> {
                    host.panelMode = 0
                    host.loadStencils(categoryName, false)
                }
                category.type == 2 -> {
                    host.panelMode = 2
                    host.stencilRecycler.visibility = View.GONE
                    host.backgroundRecycler.visibility = View.VISIBLE
                    val groupName = category.name
                    val dao = host.viewModel!!.getStickerDao()
                    // A Room query for the CutoutBackground rows whose cutoutGroupName equals the
                    // category name, bound as argument 1.
                    val query = RoomSQLiteQuery.acquire(
                        "SELECT * FROM CutoutBackground WHERE cutoutGroupName = ?", 1
                    )
                    query.bindString(1, groupName)
                    // The LiveData re-runs the query whenever the CutoutBackground table changes;
                    // false means it does not run in a transaction. Results go to
                    // EditorDataObserver while the fragment's view is alive.
                    dao.database.invalidationTracker
                        .createLiveData(arrayOf("CutoutBackground"), false, MosaicQuery(dao, query, 11))
                        .observe(host.viewLifecycleOwner, EditorDataObserver(host, 0))
                }
            }
            // Visibility is derived from panelMode after the branches, so the type 2 case's
            // earlier settings are applied again here together with the color row.
            when (host.panelMode) {
                0 -> {
                    host.stencilRecycler.visibility = View.VISIBLE
                    host.backgroundRecycler.visibility = View.GONE
                    host.llCutoutBackgroundColor.visibility = View.GONE
                }
                1 -> {
                    host.stencilRecycler.visibility = View.GONE
                    host.backgroundRecycler.visibility = View.GONE
                    host.llCutoutBackgroundColor.visibility = View.VISIBLE
                }
                2 -> {
                    host.stencilRecycler.visibility = View.GONE
                    host.backgroundRecycler.visibility = View.VISIBLE
                    host.llCutoutBackgroundColor.visibility = View.GONE
                }
            }
            val tabAdapter = host.titleAdapter!!
            // defaultColor holds the previous tab index here, which lets both the old tab and the
            // new tab be rebound.
            tabAdapter.defaultColor = tabAdapter.selectedIndex
            tabAdapter.selectedIndex = position
            tabAdapter.notifyItemChanged(position)
            tabAdapter.notifyItemChanged(tabAdapter.defaultColor)
            host.exitAbsorbMode()
        }
    }
}
