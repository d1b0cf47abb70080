/*
 * Shows LookBean rows with preview, title and custom, remote and downloading indicators, and
 * shares one selection with other adapters through a SelectionTracker. Each instance registers
 * itself under a random providerKey and reports selections with that key. When a row is bound, its
 * marker is decided by asking the adapter that owns the tracker's current selection whether that
 * selection matches the row. Views are looked up by hand in onCreateViewHolder, and a
 * "title_changed" payload rebinds only the title text.
 */
package app.makeup.adapter

import com.fenvaro.camera.makeup.cam.R
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.makeup.ui.BaseSelectionAdapter
import app.makeup.ui.ItemState
import app.makeup.ui.SelectionTracker
import com.fenvaro.camera.makeup.cam.subfragments.FragmentDelegate
import com.fenvaro.camera.makeup.core.MakeupState
import com.google.android.material.imageview.ShapeableImageView
import makeup.beans.LookBean
import makeup.sticker.ui.StickerDiffCallback
import photo.editor.FilterEditor
import util.parcel.DownloadingBinding
import androidx.viewbinding.ViewBindings
import java.util.UUID

class MakeupItemAdapter(
    callback: FragmentDelegate,
    val selectionTracker: SelectionTracker?,
) : BaseSelectionAdapter<Any, RecyclerView.ViewHolder>(callback, DIFF_CALLBACK), ItemMatcher {
    companion object {
        val DIFF_CALLBACK = StickerDiffCallback<Any>(18)

        // Tints for custom looks, picked by position
        val COLORS = longArrayOf(4293307564L, 4294693524L, 4290101413L, 4286824405L, 4291935728L)
    }
    /**
     * The key is random for each instance, so two adapters of the same class stay apart in the
     * tracker.
     */
    val providerKey = UUID.randomUUID().toString()

    /**
     * The adapter goes into the key map, which is used to look up its isSameItem, and into the
     * tracker's list. Without a tracker it registers nowhere.
     */
    init {
        if (selectionTracker != null) {
            selectionTracker.adaptersByKey[providerKey] = this
        }
        if (selectionTracker != null) {
            selectionTracker.adapters.add(this)
        }
    }

    /**
     * Any state change is reported to the tracker as a selection under this adapter's key, and the
     * state value is not read.
     */
    override fun onItemStateChanged(item: Any, position: Int, state: ItemState) {
        selectionTracker?.select(item as LookBean, providerKey)
    }

    /**
     * Linear search by key that returns NO_POSITION when absent. A non-LookBean argument fails the
     * cast with ClassCastException.
     */
    override fun indexOfItem(item: Any?): Int {
        item as LookBean
        for ((i, state) in currentList.withIndex()) {
            if ((state as LookBean).key == item.key) return i
        }
        return RecyclerView.NO_POSITION
    }

    override fun isSameItem(a: Any?, b: Any?): Boolean {
        return (a as LookBean).key == (b as LookBean).key
    }

    /**
     * The selected flag is ignored. The row is only rebound so that bindItem reads the tracker
     * again, and index > NO_POSITION means the key was found.
     */
    override fun selectItem(item: Any?, selected: Boolean) {
        item as LookBean
        val index: Int = currentList.indexOfFirst { (it as LookBean).key == item.key }
        if (index > RecyclerView.NO_POSITION) notifyItemChanged(index)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as MakeupItemViewHolder, position)
    }

    fun bindItem(holder: MakeupItemViewHolder, position: Int) {
        val look: LookBean = getItem(position) as LookBean
        holder.item = look
        val binding: FilterEditor = holder.binding
        if (look.isCustom) {
            // Custom looks cycle through the five tints by position, so position 7 gives 7 % 5 = 2
            // and uses COLORS[2].
            val tintColor: Int = COLORS[position % COLORS.size].toInt()
            (binding.bitmap as AppCompatTextView).backgroundTintList = ColorStateList.valueOf(tintColor)

            (binding.gpuProc as ShapeableImageView).apply {
                setBackgroundColor(tintColor)
                setImageResource(2131755309)
            }
        } else {
            (binding.gpuProc as ShapeableImageView).background = null
            (binding.gpuProc as ShapeableImageView).setImageResource(look.previewRes)
            (binding.bitmap as AppCompatTextView).apply {
                if (look.hasColor) backgroundTintList =
                    ColorStateList.valueOf(look.color) else backgroundTintList =
                    ColorStateList.valueOf(0xFFC8C5C5.toInt())
            }
        }
        // A non-zero iconRes is used as the title's string resource. When it is 0, the look's name
        // is shown instead.
        val titleRes = look.iconRes
        if (titleRes != 0) {
            (binding.bitmap as AppCompatTextView).setText(titleRes)
        } else {
            (binding.bitmap as AppCompatTextView).text = look.name
        }

        (binding.extraValues as ShapeableImageView).apply {
            val tracker = holder.adapter.selectionTracker
            // Ask the adapter that owns the selection; without one, compare the items directly
            val selected = when {
                // With no tracker or no current selection, no row is marked. Otherwise the
                // tracker's selection is a pair of owner key and item.
                tracker == null -> false
                tracker.selected == null -> false
                tracker.adaptersByKey[tracker.selected!!.first] != null -> tracker.adaptersByKey[tracker.selected!!.first]!!.isSameItem(
                    tracker.selected!!.second,
                    look
                )

                else -> tracker.selected!!.second == look
            }
            visibility = if (selected) View.VISIBLE else View.GONE
        }
        (binding.auxHolder as AppCompatImageView).visibility = if (look.isCustom) View.VISIBLE else View.GONE
        (binding.filterList as AppCompatImageView).visibility =
            if (look.makeup?.state == MakeupState.STATE_REMOTE) View.VISIBLE else View.GONE
        val downloading: Boolean = look.makeup?.state == MakeupState.STATE_DOWNLOADING
        if (downloading) {
            // The stub is inflated only on the first downloading bind and then reused. Later binds
            // only toggle visibility, since the holder may show other looks.
            if (holder.downloadingViewBinding == null) {
                val stub: ViewStub = binding.enabledTypes as ViewStub
                val rootView = stub.inflate() ?: throw NullPointerException("rootView")
                val layout = rootView as FrameLayout
                holder.downloadingViewBinding = DownloadingBinding(layout, layout)
            }
            (holder.downloadingViewBinding!!.root as FrameLayout).visibility = View.VISIBLE
        } else holder.downloadingViewBinding?.let { (it.root as FrameLayout).visibility = View.GONE }
    }

    /**
     * An empty payload list means a full bind. The "title_changed" payload refreshes only the
     * title from the look's name and skips the iconRes check, and any other payload changes
     * nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as MakeupItemViewHolder
        if (payloads.isEmpty()) {
            bindItem(holder, position)
        } else {
            for (payload: Any in payloads) {
                if (payload is String) {
                    if (payload == "title_changed") {
                        val look: LookBean = getItem(position) as LookBean
                        // The holder's item is refreshed as well, so a later long press acts on
                        // the current look.
                        holder.item = look
                        (holder.binding.bitmap as AppCompatTextView).text = look.name
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = (callback as FragmentDelegate).inflater().inflate(2131558765, parent, false)
        // Id reported when a required child view is missing
        var missingId = 2131363421
        val filtersView = ViewBindings.findChildViewById<View>(view, 2131363421) as AppCompatImageView?
        if (filtersView != null) {
            // Before each lookup, missingId is moved to the next view's id, so the exception below
            // names the first child that is absent.
            missingId = 2131363422
            val enabledTypesStub = ViewBindings.findChildViewById<View>(view, 2131363422) as ViewStub?
            if (enabledTypesStub != null) {
                missingId = 2131363424
                val gpuProcView = ViewBindings.findChildViewById<View>(view, 2131363424) as ShapeableImageView?
                if (gpuProcView != null) {
                    missingId = R.id.auxHolder
                    val auxHolderView = ViewBindings.findChildViewById<View>(view, R.id.auxHolder) as AppCompatImageView?
                    if (auxHolderView != null) {
                        missingId = 2131363426
                        val extraValuesView = ViewBindings.findChildViewById<View>(view, 2131363426) as ShapeableImageView?
                        if (extraValuesView != null) {
                            missingId = 2131363427
                            val bitmapView = ViewBindings.findChildViewById<View>(view, 2131363427) as AppCompatTextView?
                            if (bitmapView != null) {
                                // The root itself must be a ConstraintLayout, or this cast throws.
                                val layout = view as ConstraintLayout
                                val binding = FilterEditor(
                                    layout,
                                    filtersView,
                                    enabledTypesStub,
                                    gpuProcView,
                                    auxHolderView,
                                    extraValuesView,
                                    bitmapView
                                )
                                return MakeupItemViewHolder(this, binding)
                            }
                        }
                    }
                }
            }
        }
        val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
        throw NullPointerException(message)
    }
}
