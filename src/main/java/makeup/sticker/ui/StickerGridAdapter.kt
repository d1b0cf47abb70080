/*
 * Shows stickers as a grid of fixed-width cells. Each cell gets a preview image, a selection mark,
 * premium and new badges, and either an icon or a loading overlay depending on its state; the
 * badge and overlay views are inflated from ViewStubs only the first time a cell needs them. The
 * selection lives in selectedPosition and previousPosition, and every change rebinds both rows.
 * Clicks reach onItemClicked, which either starts an apply coroutine on the hosting
 * BaseStickerFragment or selects the sticker and reports it to that fragment's view model.
 */
package makeup.sticker.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.core.ComponentAdapter
import app.dispatch3.ActionDispatcher
import app.media.dispatch.MultiDispatcher
import app.wrapper.TaggedDelegate
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fenvaro.camera.makeup.sticker.BaseStickerFragment
import com.fenvaro.camera.makeup.sticker.StickerApplyCoroutine
import com.faceunity.core.faceunity.BindingHolder
import com.google.android.material.imageview.ShapeableImageView
import kotlinx.coroutines.launch
import model.Sticker
import photo.editor.FilterEditor

class StickerGridAdapter(
    context: Context,
    val adapterCallback: MultiDispatcher
) : ListAdapter<Any, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    private val inflater = LayoutInflater.from(context)
    private val requestManager: RequestManager = Glide.with(context)
    private var previousPosition: Int = -1
    var selectedPosition: Int = -1
    /**
     * Five cells fill the screen width: on a 1080 px wide display each cell is 216 px, set on
     * every cell root in onCreateViewHolder.
     */
    private val itemWidth: Int = context.resources.displayMetrics.widthPixels / 5

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        val holder = viewHolder as StickerGridViewHolder
        val adapter = holder.adapter
        val count = adapter.currentList.size
        val binding = holder.binding

        // Positions past the end of the current list hide the cell and return early, so no list
        // lookup happens for them.
        if (pos >= count) {
            (binding.context as RelativeLayout).visibility = View.INVISIBLE
            return
        }
        (binding.context as RelativeLayout).visibility = View.VISIBLE

        val isSelected = pos == adapter.selectedPosition
        // A ViewStub can be inflated only once, so the holder keeps the result and inflates only
        // while it is still null; a cell that is never selected never inflates the icon.
        if (isSelected && holder.selectedIconBinding == null) {
            val stub = binding.bitmap as ViewStub
            val root = stub.inflate() ?: throw NullPointerException("rootView")
            holder.selectedIconBinding = ComponentAdapter(root as AppCompatImageView, 12)
        }
        holder.selectedIconBinding?.let { (it.target as AppCompatImageView).isSelected = isSelected }

        // Glide loads the preview with automatic disk caching, shows the given error resource if
        // loading fails, and draws into the cell's image view.
        val sticker = adapter.currentList[pos] as Sticker
        ((adapter.requestManager
            .`as`(Drawable::class.java)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) as RequestBuilder<Drawable>)
            .error(2131755307) as RequestBuilder<Drawable>)
            .load(sticker.preview)
            .into(binding.enabledTypes as ShapeableImageView)

        val manager = (adapter.adapterCallback.target as BaseStickerFragment).editor
        // The badge needs both the editor's enabled flag and the sticker's isPro flag; if either
        // is false, an already inflated badge is hidden.
        val canShowPremium = manager.enabled && sticker.isPro

        if (canShowPremium && holder.premiumBadgeBinding == null) {
            val stub = binding.extraValues as ViewStub
            val root = stub.inflate() ?: throw NullPointerException("rootView")
            holder.premiumBadgeBinding = ActionDispatcher(root as AppCompatImageView, 10)
        }
        holder.premiumBadgeBinding?.let {
            (it.target as AppCompatImageView).visibility = if (canShowPremium) View.VISIBLE else View.GONE
        }

        val isNew = sticker.isNew
        if (isNew && holder.newBadgeBinding == null) {
            val stub = binding.auxHolder as ViewStub
            val root = stub.inflate() ?: throw NullPointerException("rootView")
            holder.newBadgeBinding = TaggedDelegate(root as AppCompatImageView, 9)
        }
        holder.newBadgeBinding?.let {
            (it.target as AppCompatImageView).visibility = if (isNew) View.VISIBLE else View.GONE
        }

        val imageView = binding.filterList as AppCompatImageView
        // State 0 shows the icon, 1 swaps it for the loading overlay and 2 hides both; any other
        // value leaves both views as they were.
        when (sticker.state) {
            0 -> {
                imageView.visibility = View.VISIBLE
                holder.loadingStubBinding?.let { (it.content as FrameLayout).visibility = View.GONE }
            }
            1 -> {
                imageView.visibility = View.GONE
                // The loading overlay is inflated lazily on first use
                if (holder.loadingStubBinding == null) {
                    val stub = binding.gpuProc as ViewStub
                    val root = stub.inflate() ?: throw NullPointerException("rootView")
                    holder.loadingStubBinding = BindingHolder(4, root as FrameLayout, root)
                }
                holder.loadingStubBinding?.let { (it.content as FrameLayout).visibility = View.VISIBLE }
            }
            2 -> {
                imageView.visibility = View.GONE
                holder.loadingStubBinding?.let { (it.content as FrameLayout).visibility = View.GONE }
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = FilterEditor.inflateFilterLayout(inflater, group)
        (binding.context as RelativeLayout).layoutParams.width = itemWidth
        return StickerGridViewHolder(this, binding)
    }

    fun selectSticker(sticker: Sticker?) {
        previousPosition = selectedPosition
        // indexOfFirst matches by id and gives -1 when no sticker matches, which clears the
        // selection just as null does. Example: moving from row 3 to row 7 stores 3 as previous
        // and rebinds rows 3 and 7.
        selectedPosition = if (sticker == null) {
            -1
        } else {
            (currentList as List<Sticker>).indexOfFirst { it.id == sticker.id }
        }
        notifyItemChanged(previousPosition)
        notifyItemChanged(selectedPosition)
    }

    /** The same selection, under the name the sticker lists' collectors call it by. */
    fun setSelectedSticker(sticker: Sticker?) = selectSticker(sticker)

    companion object {
        private val DIFF_CALLBACK = StickerDiffCallback<Any>(2)

        fun onItemClicked(adapter: StickerGridAdapter, pos: Int) {
            // -1 is RecyclerView's NO_POSITION for a holder that is no longer bound, and tapping
            // the row that is already selected does nothing.
            if (pos == -1 || pos == adapter.selectedPosition) return

            val sticker = adapter.currentList[pos] as Sticker
            val cb = adapter.adapterCallback

            // Only states 0 and 2 react, so a sticker in state 1, which shows the loading overlay,
            // ignores the click.
            when (sticker.state) {
                0 -> {
                    val fragment = cb.target as BaseStickerFragment
                    val scope = fragment.job
                    // Any apply job started by an earlier tap is cancelled before the new one
                    // starts, and launching in the view lifecycle scope ties the job to the
                    // fragment's view.
                    scope?.cancel(null)
                    fragment.job = fragment.viewLifecycleOwner.lifecycleScope.launch {
                        StickerApplyCoroutine(fragment, sticker)()
                    }
                }
                2 -> {
                    // Unlike state 0, this path moves the selection itself before the view model
                    // hears of it.
                    adapter.previousPosition = adapter.selectedPosition
                    adapter.selectedPosition = pos
                    adapter.notifyItemChanged(adapter.previousPosition)
                    adapter.notifyItemChanged(adapter.selectedPosition)
                    val fragment = cb.target as BaseStickerFragment
                    fragment.viewModel.setSelectedSticker(sticker)
                }
            }
        }
    }
}
