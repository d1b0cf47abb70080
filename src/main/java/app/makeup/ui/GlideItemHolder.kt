/*
 * Holds one sticker cell of CameraStickerGridAdapter and handles its taps. A tap reads the
 * StickerBundle at the holder's position in the adapter's current list. A pro bundle opens
 * UnlockHelper with a StickerAction of kind 4 wrapped in a RunActionCallback of kind 1; any other
 * bundle is selected through adapter.selectItem. The whole cell view, binding.context, is the
 * click target.
 */
package app.makeup.ui

import android.view.View
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.sticker.model.StickerBundle
import com.bumptech.glide.RequestManager as u_2
import com.faceunity.fu_ui.view.sticker.RunActionCallback
import com.faceunity.fu_ui.view.sticker.StickerBaseFragment as k0_2
import app.makeup.ui.StickerCellBinding as FilterEditor
import makeup.sticker.ui.StickerAction
import unlock.UnlockHelper

class GlideItemHolder(
    val adapter: CameraStickerGridAdapter,
    val binding: FilterEditor,
    val glideRequest: u_2
) :
    RecyclerView.ViewHolder(binding.context), View.OnClickListener {
    /** The adapter, as CameraStickerGridAdapter's binding reads it. */
    val parent: CameraStickerGridAdapter get() = adapter

    init {
        binding.context.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // The position is -1, RecyclerView's NO_POSITION, once the holder is no longer bound, and
        // such taps are dropped.
        if (bindingAdapterPosition >= 0) {
            val position = bindingAdapterPosition
            val differ = adapter
            // Clicks at a position past the end of the differ's current list are ignored.
            if (position < differ.currentList.size) {
                // Every item in the differ's list is cast to StickerBundle here.
                if ((differ.currentList[bindingAdapterPosition] as StickerBundle).isPro) {
                    val itemSelect = StickerAction(4, adapter, this)
                    val fragment = adapter.adapterCallback.x as k0_2
                    val activity = fragment.activity
                    // A fragment with no activity opens no unlock flow, so the tap has no effect.
                    if (activity != null) {
                        UnlockHelper.show(
                            fragment.stickerLoader, activity, RunActionCallback(itemSelect, 1), 6
                        )
                    }
                } else {
                    adapter.selectItem(bindingAdapterPosition)
                }
            }
        }
    }
}
