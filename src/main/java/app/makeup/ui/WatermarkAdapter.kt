/*
 * Lists watermark thumbnails and, when a position is selected, applies that watermark to the host
 * preview fragment and stores the chosen index. selectPosition updates selectedPosition and
 * rebinds the old and new cells. It then writes the index under "key_water_mark_index" and sets
 * the watermark and preview images according to the item's lock type. Finally it repositions the
 * bottom bar at once if the watermark view is already laid out, or after its next layout
 * otherwise. WatermarkHolder calls selectPosition, and host.x must be the PreviewFragment.
 */
package app.makeup.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.RunAfterLayoutListener
import androidx.recyclerview.widget.ListAdapter
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.facebook.appevents.r_2
import com.faceunity.camera7.hilt.VipAdManager
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.PreviewFragment
import makeup.sticker.ui.StickerDiffCallback
import tasks.WatermarkPost
import watermark.WatermarkItem

class WatermarkAdapter(
    val host: r_2?
) : ListAdapter<WatermarkItem, WatermarkHolder>(StickerDiffCallback(15)) {

    var selectedPosition: Int = -1

    fun getSelectedItem(): WatermarkItem? {
        // Returns null while nothing is selected (-1) or when the stored position is outside the
        // current list.
        return currentList.getOrNull(selectedPosition)
    }

    fun selectPosition(position: Int) {
        // Unlike the sticker adapters, selecting the current position again is not ignored, so the
        // watermark, preference and layout are all applied again.
        if (position == -1) return
        val lastSelectPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(lastSelectPosition)
        notifyItemChanged(selectedPosition)
        host?.let {
            val data = getItem(position)
            val photoEditFragment = it.x as PreviewFragment
            val binding = photoEditFragment.viewBinding
            // A non-VIP user selecting position 0 has 1 stored, while a VIP user has 0 stored;
            // every other position is stored unchanged.
            MmkvStore.putInt(
                "key_water_mark_index",
                if (position == 0 && !(photoEditFragment.inAppBillingAndAdsManager as VipAdManager).isVip()) 1
                else position
            )
            val markBinding = binding.ivWatermark
            markBinding.setImageResource(data.imageRes)
            // Ordinal 0 clears the preview image, ordinal 2 leaves it unchanged, and every other
            // ordinal shows the watermark image in the preview.
            when (data.lockType.ordinal) {
                0 -> binding.ivWatermarkPreview.setImageResource(0)
                2 -> Unit
                else -> binding.ivWatermarkPreview.setImageResource(data.imageRes)
            }
            //重新适配底部按钮的位置
            if (markBinding.isLaidOut && !markBinding.isLayoutRequested) {
                //可适配区域高度
                val adaptedTop = binding.root.height - binding.bottomBar.height - if (binding.bottomBar.layoutParams is ViewGroup.MarginLayoutParams) {
                    (binding.bottomBar.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
                } else {
                    // Example: a 2000 px root with a 300 px bottom bar and a 20 px bottom margin
                    // gives adaptedTop 1680.
                    0
                }
                //标题高度
                val adaptedBottom =
                    binding.titleBar.height + if (binding.titleBar.layoutParams is ViewGroup.MarginLayoutParams) {
                        (binding.titleBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                    } else {
                        // Example: a 120 px title bar with a 40 px top margin gives adaptedBottom
                        // 160.
                        0
                    }
                val top =
                    binding.root.height - adaptedBottom + markBinding.height + if (markBinding.layoutParams is ViewGroup.MarginLayoutParams) {
                        (markBinding.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
                    } else {
                        // Example: with those numbers, a 100 px watermark and a 10 px margin give
                        // top = 2000 - 160 + 100 + 10 = 1950.
                        0
                    }
                // The adjustment is posted only when adaptedBottom is greater than adaptedTop.
                // With the example numbers, 160 is not greater than 1680, so nothing is posted.
                if (adaptedBottom > adaptedTop) {
                    binding.bottomBar.post(WatermarkPost(binding, top, 3)::run)
                }
            } else {
                // Before layout, the view heights are not final, so the adjustment waits for the
                // watermark view's next layout change.
                markBinding.addOnLayoutChangeListener(
                    RunAfterLayoutListener(
                        binding,
                        2
                    )::onLayoutChange
                )
            }
        }
    }

    override fun onBindViewHolder(holder: WatermarkHolder, position: Int) {
        val data = getItem(position)
        data ?: return
        (holder.binding.x as AppCompatImageView).setImageResource(data.thumbRes)
        (holder.binding.x as AppCompatImageView).setSelected(holder.bindingAdapterPosition == holder.parent.selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WatermarkHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false, so RecyclerView attaches the inflated view itself.
        val view = inflater.inflate(
            R.layout.watermark,
            parent, false
        ) ?: throw NullPointerException("rootView")
        // The root of the layout must itself be an AppCompatImageView, otherwise this cast throws.
        val imageView = view as AppCompatImageView
        val binding = com.google.android.gms.internal.measurement.PairHolder(imageView, imageView, false)
        return WatermarkHolder(this, binding)
    }
}
