/*
 * Collects one of two flows into the pager fragment, chosen by mode. Mode 0 takes the category
 * list, and any other mode takes the selected sticker effect.
 */
package com.fenvaro.camera.makeup.sticker

import android.view.View
import app.input.SwitchRunnable
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import kotlinx.coroutines.flow.FlowCollector
import model.StickerEffect

class StickerCategoriesCollector(
    private val fragment: BaseStickerPagerFragment,
    private val mode: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val categories = value as List<StickerCategory>
                // The callback wraps StickerScreenAction in mode 1, which restores the pager page.
                // The loading view is hidden straight after submitting.
                fragment.stickerAdapter.categoryDiffer.submitList(
                    categories,
                    SwitchRunnable(StickerScreenAction(fragment, 1), 8)
                )
                fragment.viewBinding.loadingView.hide()
                fragment.viewBinding.emptyView.visibility = View.GONE
            }

            else -> {
                val effect = value as StickerEffect?
                fragment.viewBinding.applyButton.isEnabled = effect != null
            }
        }
    }
}
