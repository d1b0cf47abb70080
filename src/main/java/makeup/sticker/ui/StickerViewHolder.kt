/*
 * Passes taps on StickerAdapter rows to the StickerFragment listener. The add tile runs
 * pickCustomBackground in a coroutine tied to the fragment's view lifecycle, and any other item
 * goes to backgroundViewModel.setSelectedSticker. The holder does not change the highlight itself.
 */
package makeup.sticker.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import effect.AddStickerItem
import kotlinx.coroutines.launch
import database.BackgroundDatabase

class StickerViewHolder(
    val adapter: StickerAdapter,
    val binding: BackgroundDatabase,
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout), View.OnClickListener {

    init {
        (binding.root as ConstraintLayout).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val position = absoluteAdapterPosition
        // -1 is RecyclerView.NO_POSITION, which a row being removed reports; such taps are
        // dropped.
        if (position != -1) {
            val bg = adapter.currentList[position]
            val listener = adapter.listener
            if (bg is AddStickerItem) {
                if (listener != null) {
                    listener.viewLifecycleOwner.lifecycleScope.launch {
                        listener.pickCustomBackground()
                    }
                }
            } else if (listener != null) {
                listener.backgroundViewModel.setSelectedSticker(bg)
            }
        }
    }

}
