package app.makeup.ui

import android.view.View
import androidx.recyclerview.widget.e_2
import androidx.recyclerview.widget.y0_2
import app.sticker.model.StickerBundle
import com.bumptech.glide.u_2
import com.faceunity.fu_ui.view.sticker.Y_2
import com.faceunity.fu_ui.view.sticker.k0_2
import photo.editor.FilterEditor
import makeup.sticker.ui.StickerAction
import unlock.UnlockHelper

class GlideItemHolder(
    val adapter: BeautyAdapter,
    val binding: FilterEditor,
    val glideRequest: u_2
) :
    y0_2(binding.context), View.OnClickListener {
    init {
        binding.context.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (c() >= 0) {
            val position = c()
            val differ = adapter.differ as e_2
            // Clicks at a position past the end of the differ's list f are ignored.
            if (position < differ.f.size) {
                // Pro bundles go through UnlockHelper with a StickerAction holding this holder.
                // Other bundles are selected at once.
                if ((differ.f[c()] as StickerBundle).isPro) {
                    val itemSelect = StickerAction(4, adapter, this)
                    val fragment = adapter.adapterCallback.x as k0_2
                    val activity = fragment.Y()
                    // With no activity, no unlock prompt is shown and the click is dropped.
                    if (activity != null) {
                        UnlockHelper.show(
                            fragment.inAppBillingAndAdsManager, activity, Y_2(itemSelect, 1), 6
                        )
                    }
                } else {
                    adapter.selectItem(c())
                }
            }
        }
    }
}
