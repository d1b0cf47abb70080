/*
 * Shows the picker's selected items as a numbered row, with a Glide thumbnail, a duration label
 * and a delete icon for each slot that holds a media item, and a frame marking the one selected
 * slot. selectItem moves that selection and, through the owner's target fragment, sets the list
 * page's minimum video duration, reloads its view model, posts a MinVideoDurationEvent and scrolls
 * the row. items, owner and source are stored as Any and cast back on each use, so they must keep
 * the types the constructor gives them.
 */
package gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.simple.ui.select.fragment.AlbumSelectPageFragment
import app.media.dispatch.MultiDispatcher
import event.MinVideoDurationEvent
import org.greenrobot.eventbus.EventBus
import gallery.selection.SelectedItem
import viewholder.SelectedItemHolder

/**
 * The multi-picker page's row of slots: source is a LayoutInflater, items the selected list and
 * owner a MultiDispatcher. (Its other mode, media3's playback speed list, stands in the library.)
 */
class SelectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @JvmField
    var selectedPosition = 0

    override fun getItemCount(): Int {
        return (items as ArrayList<SelectedItem>).size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: SelectedItemHolder = holder as SelectedItemHolder
        // Reads through the holder's adapter reference; when getItem returns null, the time label
        // and visibility states are not updated by this bind.
        val item = viewHolder.adapter.getItem(position)
        if (item != null) {
            val timeShow = item.videoTimeStr
            viewHolder.timeText.text = timeShow

            val mediaItem = item.mediaItem
            // A slot without a media item hides its badge, thumbnail and delete icon.
            viewHolder.timeBg.visibility = if (mediaItem != null) View.VISIBLE else View.GONE
            viewHolder.thumb.visibility = if (mediaItem != null) View.VISIBLE else View.GONE
            viewHolder.deleteIcon.visibility = if (mediaItem != null) View.VISIBLE else View.GONE
            if (mediaItem != null) {
                Glide.with(viewHolder.thumb).load(mediaItem.path).into(viewHolder.thumb)
                viewHolder.thumb.visibility = View.VISIBLE
                viewHolder.deleteIcon.visibility = View.VISIBLE
            }
        }

        // Labels are one-based, so position 0 shows 1.
        val index: String = (position + 1).toString()
        viewHolder.indexText.text = index

        // True only for the slot whose position equals selectedPosition.
        val isSelected: Boolean = !(viewHolder.adapter.selectedPosition != position)
        viewHolder.selectFrame.isSelected = isSelected
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = source as LayoutInflater
        val root: View = inflater.inflate(0x7F0D013D, parent, false)
        return SelectedItemHolder(this, root)
    }

    @JvmField
    val items: Any

    @JvmField
    val owner: Any

    @JvmField
    val source: Any

    constructor(inflater: LayoutInflater, mSelectedItems: ArrayList<SelectedItem>, mCallback: MultiDispatcher) : super() {
        this.source = inflater
        this.items = mSelectedItems
        this.owner = mCallback
    }

    /**
     * A repeated or out-of-range position skips every update except the final repaint.
     */
    fun selectItem(position: Int) {
        if (selectedPosition != position && position >= 0 && position < (items as ArrayList<SelectedItem>).size) {
            val previous = selectedPosition
            selectedPosition = position
            // Repaints the old slot so its frame clears; the last call in this method repaints the
            // new one.
            notifyItemChanged(previous)
            val fragment = (owner as MultiDispatcher).target as AlbumSelectPageFragment
            val adapter = fragment.selectedAdapter
            // A missing item skips the duration update, reload and event, but the scroll still runs.
            val item = adapter.getItem(position)
            if (item != null) {
                val select = item.minVideoDuration
                fragment.mSelectListFragment.minVideoDuration = select
                fragment.mSelectListFragment.viewModel.reload()
                EventBus.getDefault().post(
                    MinVideoDurationEvent(select)
                )
            }
            fragment.selectedLayoutManager.scrollToPosition(position)
        }
        notifyItemChanged(selectedPosition)
    }

    fun getItem(position: Int): SelectedItem? {
        // Negative or too-large positions give null instead of throwing.
        if (position >= 0) {
            val items = items as ArrayList<SelectedItem>
            if (position < items.size) {
                return items[position]
            }
        }
        return null
    }
}
