/*
 * Displays sticker bundles in a grid, drawing each cell's thumbnail, pro badge, new badge and
 * download state. It also turns selectItem calls into either applying a downloaded sticker or
 * starting a download. The adapter owns selectedPosition and lastSelectedPosition. selectItem
 * updates both and refreshes the two affected cells, so onBindViewHolder redraws the highlight
 * from selectedPosition. Binding and selection both reach the host through adapterCallback.x cast
 * to the sticker fragment, so that value must hold that fragment before any cell is bound or
 * selected. Holders read the shared Glide request manager and callback through their parent
 * adapter.
 */
package app.makeup.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ListAdapter
import app.sticker.model.StickerBundle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fenvaro.camera.beauty.fu.data.base.SharedChannelHolder
import com.faceunity.camera7.hilt.VipAdManager
import com.faceunity.fu_ui.FuUiCallback
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.sticker.StickerBaseFragment as BeautyFragment
import com.faceunity.fu_ui.view.sticker.stickerDownloadCoroutine
import com.fenvaro.camera.beauty.fu.data.base.TimestampCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import makeup.sticker.ui.StickerDiffCallback
import thumbnail.Thumbnails

/**
 * Shows stickers in cells one fifth of the screen wide and tracks one selected position, where
 * -1 means none is selected.
 */
class CameraStickerGridAdapter(
    val context: Context, val fuCallback: FuUiCallback,
    val adapterCallback: androidx.work.impl.utils.MultiCallback
) : ListAdapter<StickerBundle, GlideItemHolder>(DIFF_CALLBACK) {
    val inflater = LayoutInflater.from(context)
    val glideRequest = Glide.with(context)
    /**
     * Integer division gives each cell a fifth of the screen width, dropping any remainder: a 1080
     * px screen gives 216 px, and so does a 1084 px screen.
     */
    val itemWidth = context.resources.displayMetrics.widthPixels / 5
    var selectedPosition = -1
    /**
     * Keeps the previous selection only so its cell can be refreshed after the highlight moves; it
     * stays -1 until a second downloaded item is selected.
     */
    var lastSelectedPosition = -1

    companion object {
        /**
         * Lives in the companion object, so every instance of this adapter shares one diff
         * callback.
         */
        val DIFF_CALLBACK = StickerDiffCallback<StickerBundle>(13)
    }

    override fun onBindViewHolder(holder: GlideItemHolder, position: Int) {
        // A position with no backing item keeps its cell in the layout but hides it, so getItem is
        // never asked for an index past the end of the list.
        if (position >= holder.parent.currentList.size) {
            holder.binding.root.visibility = View.INVISIBLE
        } else {
            //设置data
            holder.binding.root.visibility = View.VISIBLE

            // Only the cell equal to selectedPosition is highlighted; while it is -1, no cell
            // matches.
            val selected = if (position == holder.parent.selectedPosition) true else false
            holder.binding.jtBestSelectIcon.isSelected = selected

            val data = holder.parent.getItem(position)
            // The disk cache is switched off, so a rebind of a recycled cell loads the thumbnail
            // model again unless the memory cache still holds it.
            holder.glideRequest.`as`(Drawable::class.java).diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(Thumbnails.modelFor(data, holder.parent.fuCallback))
                .into(holder.binding.jtBestIcon)

            // Both casts throw ClassCastException if the host or its loader has another type. The
            // VIP badge shows only when ads are open and the bundle is pro.
            val inAppBillingAndAdsManager =
                (holder.parent.adapterCallback.x as BeautyFragment).stickerLoader
            holder.binding.jtBestVipIcon.setVisibility(
                if ((inAppBillingAndAdsManager as VipAdManager).isOpenAd && data.isPro) View.VISIBLE
                else View.GONE
            )
            holder.binding.jtBestNewIcon.visibility = if (data.selected) View.VISIBLE else View.GONE
            // downloadState: 0 not downloaded, 1 downloading, 2 downloaded
            when (data.downloadState) {
                0 -> {
                    holder.binding.ivBestDownload.visibility = View.VISIBLE
                    holder.binding.flBestProgress.visibility = View.GONE
                }

                1 -> {
                    holder.binding.ivBestDownload.visibility = View.GONE
                    holder.binding.flBestProgress.visibility = View.VISIBLE
                }

                2 -> {
                    holder.binding.ivBestDownload.visibility = View.GONE
                    holder.binding.flBestProgress.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GlideItemHolder {
        val binding = StickerCellBinding.inflate(inflater, parent)
        // The fixed width is set right after inflation, so every cell is exactly itemWidth wide.
        binding.root.layoutParams.width = itemWidth
        return GlideItemHolder(this, binding, glideRequest)
    }

    fun selectItem(position: Int) {
        // Taps on -1 or on the current selection are ignored, so nothing is refreshed and the
        // sticker is not applied again.
        if (position == -1 || position == selectedPosition) return
        // downloadState 1 matches no branch below, so tapping a sticker that is still downloading
        // does nothing.
        val item = getItem(position)
        //判断下载状态
        when (item.downloadState) {
            // Example: with 3 selected, tapping downloaded item 7 sets lastSelectedPosition to 3
            // and selectedPosition to 7, then rebinds cells 3 and 7.
            2 -> {
                lastSelectedPosition = selectedPosition
                selectedPosition = position
                notifyItemChanged(lastSelectedPosition)
                notifyItemChanged(selectedPosition)
                val fragment = adapterCallback.x as BeautyFragment
                val fragmentContext = fragment.context
                // The highlight moves even when the fragment is detached, but the sticker is
                // applied only while the fragment has a context.
                if (fragmentContext != null) {
                    fragment.getStickerViewModel().applySticker(fragmentContext, item)
                }
            }

            0 -> {
                SharedChannelHolder.counter
                // This coroutine runs on a background dispatcher, so the counter read below is not
                // ordered after it.
                CoroutineScope(Dispatchers.Default).launch {
                    TimestampCoroutine()()
                }
                // downloads are limited once the counter reaches 50
                val noVipNeedLimitDownload = SharedChannelHolder.counter >= 50
                val fragment = adapterCallback.x as BeautyFragment
                // Past the limit the user only gets a toast, and the selection stays where it was.
                if (noVipNeedLimitDownload) {
                    Toast.makeText(
                        fragment.requireContext(),
                        R.string.fu_beautification_download_limit,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Cancelling the earlier job means only the most recently tapped sticker
                    // downloads. The new job belongs to the fragment's view lifecycle, so it also
                    // stops when that view is destroyed.
                    fragment.downloadJob?.cancel()
                    fragment.downloadJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.stickerDownloadCoroutine(item)
                    }
                }
            }
        }
    }

}
