/*
 * Handles taps on StickerAdapter cells according to the view type fixed when the holder was
 * created. The first cell starts a gallery pick in the fragment's view lifecycle scope. Group and
 * sticker cells move the adapter's selection and pass the tapped item to the fragment's view
 * model. Every step that needs the fragment is skipped when host is null.
 */
package app.makeup.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import binding.StickerItemBinding
import com.bumptech.glide.RequestManager
import kotlinx.coroutines.launch

class StickerHolder(
    val adapter: StickerAdapter,
    val binding: StickerItemBinding,
    val glideRequest: RequestManager,
    val viewType: Int,
) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

    init {
        binding.root.setOnClickListener(this::onClick)
    }

    override fun onClick(v: View?) {
        val position = absoluteAdapterPosition
        val adapter = this.adapter
        val fragment = adapter.host
        when (viewType) {
            0 -> {
                if (fragment != null) {
                    // The pick runs in the view lifecycle scope, so it is cancelled if the
                    // fragment's view is destroyed.
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        fragment.selectUriFromGallery()
                    }
                }
            }

            1, 2 -> {
                // Tapping the cell that is already selected returns early, so nothing is refreshed
                // and selectSticker is not called again.
                if (bindingAdapterPosition == adapter.selectedPosition) return
                adapter.lastSelectedPosition = adapter.selectedPosition
                adapter.selectedPosition = absoluteAdapterPosition
                // Rebinding the old and new positions is what moves the highlight, because
                // onBindViewHolder compares each position with selectedPosition.
                adapter.notifyItemChanged(adapter.lastSelectedPosition)
                adapter.notifyItemChanged(adapter.selectedPosition)
                if (fragment != null) {
                    val data = adapter.currentList[position]
                    fragment.viewModel.selectSticker(data)
                }
            }
        }
    }


}
