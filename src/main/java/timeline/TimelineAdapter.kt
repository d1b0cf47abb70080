/*
 * Extends the base media adapter with three extra row kinds for a timeline (group titles, a
 * selection header and a footer spacer) and leaves every other item to the base class.
 * getItemViewType maps each item class to a code, onCreateViewHolder inflates a layout for that
 * code, and onBindViewHolder fills the holder. Group rows ask the host fragments, reached through
 * the listener references, whether select mode is on and whether the whole group is selected.
 * Header toggles and footer clicks go through ClickHandler.
 */
package timeline

import com.fenvaro.photos.gallery.simple.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MultiHandler
import app.events2.MultiListener
import app.media.dispatch.MultiDispatcher
import com.fenvaro.photos.gallery.common.lib.ui.photos.SelectionResetCallback
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.ui.media.ListChangeCallback
import gallery.thumbnail.FooterViewHolder
import media.adapter.BaseMediaAdapter
import timeline.item.HeaderItem
import timeline.item.SpacerItem

class TimelineAdapter(val layoutInflater: LayoutInflater,
                      val mCheckDayListener: MultiHandler,
                      differListener: ListChangeCallback,
                      holderListener: MultiDispatcher,
                      val fragmentRef: MultiListener?,
                      val clickCallback: SelectionResetCallback?) : BaseMediaAdapter(layoutInflater, differListener, holderListener) {
    // The base adapter reads its listener as it is built, before a field of this class is set.
    override val holderListener get() = super.holderListener as MultiDispatcher

    /**
     * The codes here must match the cases in onCreateViewHolder: 1 for group titles, 2 for the
     * header, 19 for spacers.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is TimeLineGroupItem -> 1
            is HeaderItem -> 2
            is SpacerItem -> 19
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when {
            // Both the holder and the item type are checked, so a holder paired with an unexpected
            // item falls through to the base binder.
            holder is GroupViewHolder && item is TimeLineGroupItem -> {
                val titleView = holder.titleView
                // Group type 0 shows the day title and 1 the month title; any other type checks
                // isLastAdded before isLastModified, so an item with both flags gets the
                // last-addition text.
                when (item.groupType) {
                    0 -> titleView.setText(item.dayTitle)
                    1 -> titleView.setText(item.monthTitle)
                    else -> when {
                        item.isLastAdded -> titleView.setText(R.string.last_addition)
                        item.isLastModified -> titleView.setText(R.string.last_modified_albums)
                        else -> titleView.setText(item.title)
                    }
                }
                val adapter = holder.adapter
                // Select mode is read from the fragment behind holderListener, which must be a
                // BaseMediaFragment.
                val isSelectMode = (adapter.holderListener.target as BaseMediaFragment).isSelectMode()
                val checkView = holder.checkView
                if (isSelectMode) {
                    val target = adapter.mCheckDayListener.concrete as PhotosFragment
                    val key = item.getGroupKey(target.timeLineType)
                    val list = target.groupedItems[key]
                    // Ticked only when the selected list stored under this group's key has exactly
                    // mediaCount entries; for example, 12 of 12 ticks it, 11 of 12 does not, and a
                    // missing key leaves it unticked.
                    checkView.isSelected = list != null && list.size == item.mediaCount
                    checkView.visibility = View.VISIBLE
                } else checkView.visibility = View.GONE
            }
            holder is HeaderViewHolder && item is HeaderItem -> {
                // Fills the format string with the selected count, then the total count.
                holder.titleView.apply { text = context.getString(R.string.header_selected_photos, item.selectedCount, item.totalCount) }
                holder.toggleView.visibility =
                    if (item.showToggle) View.VISIBLE else View.GONE
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> GroupViewHolder(this, layoutInflater.inflate(R.layout.item_photo_group_text_layout, group, false))
            2 -> HeaderViewHolder(this, layoutInflater.inflate(R.layout.item_select_header_layout, group, false))
            // Footer rows are bound by the base adapter, since onBindViewHolder has no
            // FooterViewHolder case; tapping one runs clickCallback via ClickHandler type 0.
            19 -> layoutInflater.inflate(R.layout.item_view_footer_layout, group, false).let { view ->
                FooterViewHolder(view).also { view.setOnClickListener(ClickHandler(this, 0)) }
            }
            else -> super.onCreateViewHolder(group, viewType)
        }
    }
}
