package gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerControlView
import androidx.recyclerview.widget.Y_2
import androidx.recyclerview.widget.y0_2
import bus.EventHub
import com.bumptech.glide.b_2
import com.fenvaro.photos.gallery.simple.ui.select.fragment.AlbumSelectPageFragment
import app.media.dispatch.MultiDispatcher
import event.MinVideoDurationEvent
import gallery.selection.SelectedItem
import viewholder.SelectedItemHolder

/**
 * Two modes set by viewType. In 0, owner is a PlayerControlView, source the titles and items a
 * FloatArray. In 1, source is a LayoutInflater, items the selected list and owner a
 * MultiDispatcher. The fields are untyped, so every cast depends on the mode.
 */
class SelectionAdapter : Y_2<y0_2> {
    @JvmField
    var selectedPosition = 0

    override fun l(): Int {
        if (viewType == 0) {
            // In mode 0 the row count comes from the titles, not from the float array.
            return (source as Array<String>).size
        } else {
            return (items as ArrayList<SelectedItem>).size
        }
    }

    override fun w(holder: y0_2, position: Int) {
        if (viewType == 0) {
            val presenter: Presenter = holder as Presenter
            val titles: Array<String> = source as Array<String>

            // A row past the titles keeps its old text but still gets the selection highlight.
            if (position < titles.size) {
                presenter.textView.text = titles[position]
            }

            val currentSelected = selectedPosition
            val mask = presenter.checkView
            val cellView = presenter.c
            if (position == currentSelected) {
                cellView.isSelected = true
                mask.visibility = View.VISIBLE
            } else {
                cellView.isSelected = false
                mask.visibility = View.INVISIBLE
            }

            // A click repaints only the old and new rows. Clicking the current row does nothing.
            cellView.setOnClickListener {
                if (position != selectedPosition) {
                    val previous = selectedPosition
                    selectedPosition = position
                    p(previous)
                    p(position)
                }
            }
        } else {
            val viewHolder: SelectedItemHolder = holder as SelectedItemHolder
            val item = viewHolder.adapter.getItem(position)
            if (item != null) {
                val timeShow = item.videoTimeStr
                viewHolder.timeText.text = timeShow

                val mediaItem = item.mediaItem
                // Without a mediaItem, the time background, thumb and delete icon are hidden.
                viewHolder.timeBg.visibility = if (mediaItem != null) View.VISIBLE else View.GONE
                viewHolder.thumb.visibility = if (mediaItem != null) View.VISIBLE else View.GONE
                viewHolder.deleteIcon.visibility = if (mediaItem != null) View.VISIBLE else View.GONE
                if (mediaItem != null) {
                    b_2.e(viewHolder.thumb).l(mediaItem.getMediaPath()).l().K(viewHolder.thumb)
                    viewHolder.thumb.visibility = View.VISIBLE
                    viewHolder.deleteIcon.visibility = View.VISIBLE
                }
            }

            // Shown numbering is 1-based, so position 0 shows "1".
            val index: String = (position + 1).toString()
            viewHolder.indexText.text = index

            // Selection is read from the holder's adapter, not from this instance.
            val isSelected: Boolean = !(viewHolder.adapter.selectedPosition != position)
            viewHolder.selectFrame.isSelected = isSelected
        }
    }

    override fun y(parent: ViewGroup, viewType: Int): y0_2 {
        // The mode field decides the layout; the viewType parameter is ignored.
        if (this.viewType == 0) {
            val inflater: LayoutInflater = LayoutInflater.from((owner as PlayerControlView).context)
            val root: View = inflater.inflate(0x7F0D00F2, parent, false)
            return Presenter(root)
        } else {
            val inflater: LayoutInflater = source as LayoutInflater
            val root: View = inflater.inflate(0x7F0D013D, parent, false)
            return SelectedItemHolder(this, root)
        }
    }

    @JvmField
    val items: Any

    @JvmField
    val owner: Any

    @JvmField
    val source: Any

    @JvmField
    val viewType: Int

    constructor(inflater: LayoutInflater, mSelectedItems: ArrayList<SelectedItem>, mCallback: MultiDispatcher) : super() {
        this.viewType = 1
        this.source = inflater
        this.items = mSelectedItems
        this.owner = mCallback
    }

    constructor(owner: PlayerControlView, titles: Array<String>, secondaryValues: FloatArray) : super() {
        this.viewType = 0
        this.owner = owner
        this.source = titles
        this.items = secondaryValues
    }

    /**
     * Valid only in mode 1, since items and owner are cast to that mode's types. A repeated or
     * out-of-range position skips every update except the final repaint.
     */
    fun selectItem(position: Int) {
        if (selectedPosition != position && position >= 0 && position < (items as ArrayList<SelectedItem>).size) {
            val previous = selectedPosition
            selectedPosition = position
            p(previous)
            val fragment = (owner as MultiDispatcher).target as AlbumSelectPageFragment
            val adapter = fragment.mSelectedAdapter
            // A missing item skips the duration update, reload and event, but v0 still runs.
            val item = adapter.getItem(position)
            if (item != null) {
                val select = item.minVideoDuration
                fragment.mSelectListFragment.minVideoDuration = select
                fragment.mSelectListFragment.viewModel.reload()
                EventHub.instance().post(
                    MinVideoDurationEvent(select)
                )
            }
            fragment.mSelectedLayoutManager.v0(position)
        }
        // The current selection is repainted even when nothing changed.
        p(selectedPosition)
    }

    /**
     * Returns null for a negative or too-large position instead of throwing.
     */
    fun getItem(position: Int): SelectedItem? {
        if (position >= 0) {
            val items = items as ArrayList<SelectedItem>
            if (position < items.size) {
                return items[position]
            }
        }
        return null
    }
}
