/*
 * Lists makeup combinations with an icon, a tinted name, a selected group and remote or
 * downloading indicators, keeping the selection in step with a shared SelectionTracker. Each
 * instance registers itself with the tracker under a random UUID, both in adaptersByKey and in
 * adapters. Selecting a row stores the item in the tracker together with this adapter's id. On
 * bind, the adapter stored with the selection compares it to the row's item through isSameItem, so
 * a look chosen in one list can show as selected in another. indexOfItem and selectItem find and
 * mark an item by its key.
 */
package app.makeup.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.dispatch.FilterItemBinding
import app.makeup.adapter.ItemMatcher
import com.google.android.material.imageview.ShapeableImageView
import download.DownloadState
import java.util.UUID
import makeup.MakeupCombination
import makeup.sticker.ui.StickerDiffCallback
import util.parcel.DownloadingBinding
import androidx.viewbinding.ViewBindings

class SelectionItemAdapter(
    callback: ViewHostContext,
    val lookEditor: SelectionTracker?,
) : BaseSelectionAdapter<MakeupCombination, SelectionItemViewHolder>(callback, DIFF_CALLBACK), ItemMatcher {
    /**
     * Row of the item last selected through this adapter, or -1 when none; onBindViewHolder does
     * not read it.
     */
    var selectedPosition = -1
    /**
     * Random per instance, so two adapters over the same data still register under different keys.
     */
    val id = UUID.randomUUID().toString()

    init {
        lookEditor?.adaptersByKey?.put(id, this)
        lookEditor?.adapters?.add(this)
    }

    override fun handleSelection(
        absolutePosition: Int,
        position: Int,
    ) {
        // Re-selecting the row that is already selected is ignored, so the base class is not asked
        // to handle it again.
        if (this.selectedPosition != position) {
            super.handleSelection(absolutePosition, position)
        }
    }

    override fun onItemStateChanged(
        makeup: MakeupCombination,
        position: Int,
        state: ItemState,
    ) {
        this.selectedPosition = if (state == ItemState.SELECTED) position else -1
        // Deselection clears the tracker and redraws the row here, while the selected branch calls
        // no notify in this method.
        if (state == ItemState.SELECTED) {
            this.lookEditor?.select(makeup, this.id)
        } else {
            this.lookEditor?.select(null, null)
            notifyItemChanged(position)
        }
    }

    /**
     * The cast requires every key to be a MakeupCombination. Matching is by its key, so a distinct
     * object with the same key counts as the same item, and no match gives -1.
     */
    override fun indexOfItem(key: Any?): Int = currentList.indexOfFirst {
        it.key == (key as MakeupCombination).key
    }

    override fun selectItem(key: Any?, selected: Boolean) {
        val index = currentList.indexOfFirst {
            it.key == (key as MakeupCombination).key
        }
        // A key that is not in this list gives index -1, so selectedPosition becomes -1 and
        // nothing is redrawn.
        this.selectedPosition = if (selected) index else -1
        if (index > -1) {
            notifyItemChanged(index)
        }
    }

    override fun isSameItem(o: Any?, other: Any?): Boolean = (o as MakeupCombination).key == (other as MakeupCombination).key

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionItemViewHolder {
        val view = (callback as ViewHostContext).inflater().inflate(2131558739, parent, false)
        // Seven children are looked up in order, with missingId set before each so that a failure
        // names the first missing view; two of them are only checked for presence and are not
        // passed to the binding.
        var missingId = 2131363928
        val downloadIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363928)
        if (downloadIcon != null) {
            missingId = 2131363980
            val downloadingStub = ViewBindings.findChildViewById<ViewStub>(view, 2131363980)
            if (downloadingStub != null) {
                missingId = 2131363981
                val imageView = ViewBindings.findChildViewById<ShapeableImageView>(view, 2131363981)
                if (imageView != null) {
                    missingId = 2131363982
                    val selectedGroup = ViewBindings.findChildViewById<Group>(view, 2131363982)
                    if (selectedGroup != null) {
                        missingId = 2131363983
                        if (ViewBindings.findChildViewById<ShapeableImageView>(view, 2131363983) != null) {
                            missingId = 2131363984
                            if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363984) != null) {
                                missingId = 2131363985
                                val textView = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363985)
                                if (textView != null) {
                                    val bind = FilterItemBinding(
                                        view as ConstraintLayout,
                                        downloadIcon,
                                        downloadingStub,
                                        imageView,
                                        selectedGroup,
                                        textView,
                                        13,
                                    )
                                    return SelectionItemViewHolder(this, bind)
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: SelectionItemViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            (imageView as ShapeableImageView).setImageResource(item.resourceId)
            (textView as AppCompatTextView).text = item.styleName
            // Items without a colour get the fixed fallback tint, so a recycled row does not keep
            // the previous colour.
            if (item.hasColor) {
                (textView as AppCompatTextView).backgroundTintList = ColorStateList.valueOf(item.color)
            } else {
                (textView as AppCompatTextView).backgroundTintList = ColorStateList.valueOf(0xFFC8C5C5.toInt())
            }
            // The item is marked when the editor's current selection matches it
            val editor = holder.adapter.lookEditor
            // Example: a selection stored as (adapterId, combination), with adapterId found in
            // adaptersByKey, is matched by key through that adapter; when the first value is not
            // registered, the stored object is compared with == instead.
            val isSelected = if (editor != null) {
                val selection = editor.selected
                if (selection != null) {
                    val handlers = editor.adaptersByKey
                    if (handlers[selection.first] != null) {
                        val handler = handlers[editor.selected!!.first]!!
                        handler.isSameItem(editor.selected!!.second, item)
                    } else {
                        editor.selected!!.second == item
                    }
                } else {
                    false
                }
            } else {
                false
            }
            (selectedGroup as Group).visibility = if (isSelected) View.VISIBLE else View.GONE
            (downloadIcon as AppCompatImageView).visibility =
                if (item.downloadState == DownloadState.STATE_REMOTE) View.VISIBLE else View.GONE
            // The downloading overlay comes from a ViewStub that is inflated once per holder, on
            // the first downloading bind; later binds only toggle its content visibility, and rows
            // that never download never inflate it.
            if (item.downloadState == DownloadState.STATE_DOWNLOADING) {
                if (holder.downloadingViewBinding == null) {
                    // ViewStub.inflate can be called only once, which is why the binding is cached
                    // on the holder and checked for null first.
                    val rootView = (downloadingStub as ViewStub).inflate() ?: throw NullPointerException("rootView")
                    val layout = rootView as FrameLayout
                    holder.downloadingViewBinding = DownloadingBinding(layout, layout)
                }
                (holder.downloadingViewBinding!!.content as FrameLayout).visibility = View.VISIBLE
            } else {
                (holder.downloadingViewBinding?.content as FrameLayout?)?.visibility = View.GONE
            }
        }
    }

    companion object {
        val DIFF_CALLBACK = StickerDiffCallback<MakeupCombination>(10)
    }
}
