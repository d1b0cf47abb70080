/*
 * Performs one of three sticker-list operations chosen by way and returns its result. Way 0 gives
 * the owning fragment. Way 1 leaves edit mode and any other value deletes user stickers; both of
 * these return Unit. StickerDialogFragment's two button callbacks are of this type.
 */
package com.fenvaro.camera.makeup.sticker

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.Sticker

/**
 * way 0 returns the grandparent when the parent is a BaseStickerPagerFragment, else the parent; 1
 * leaves edit mode; any other value deletes.
 */
class StickerAction(
    private val fragment: StickerBaseFragment,
    private val way: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (way) {
            0 -> {
                val parentFragment = fragment.requireParentFragment()
                if (parentFragment is BaseStickerPagerFragment) {
                    // Skips an intermediate pager fragment so the result is the fragment that owns
                    // the pager; requireParentFragment throws when there is no parent.
                    parentFragment.requireParentFragment()
                } else parentFragment
            }

            1 -> {
                fragment.adapter?.let {
                    it.editMode = 0
                    // Rebinds every row so each one redraws with editMode reset to 0.
                    it.notifyItemRangeChanged(0, it.itemCount)
                }
                Unit
            }

            else -> {
                fragment.adapter?.currentList?.let { list ->
                    val newList = ArrayList<Sticker>()
                    for (data in list) {
                        // Only positive ids are kept: ids 0, 5, 7 give a list of 5 and 7. The cast
                        // throws if an entry is not a Sticker.
                        if ((data as Sticker).id > 0) {
                            newList.add(data)
                        }
                    }
                    val selectedSticker = fragment.viewModel.selectedStickerFlow.value
                    val containsSelected = selectedSticker != null && newList.any { it == selectedSticker }
                    // The selection is cleared before deleting when the selected sticker is among
                    // those to be removed.
                    if (containsSelected){fragment.viewModel.clearSelectedSticker() }
                    // Deletion runs on the IO dispatcher in the fragment's lifecycle scope, so it
                    // is cancelled if the fragment is destroyed.
                    fragment.lifecycleScope.launch(Dispatchers.IO) {
                        DeleteStickersAction(fragment,newList).invoke(this)
                    }
                }
                Unit
            }
        }
    }
}
