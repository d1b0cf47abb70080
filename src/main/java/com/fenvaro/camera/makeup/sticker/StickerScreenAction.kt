/*
 * Runs a pager-fragment step chosen by mode. Mode 0 returns the parent fragment. Any other mode
 * jumps the pager to the current page without animation and opens the bundle of a pending sticker
 * intent.
 */
package com.fenvaro.camera.makeup.sticker

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class StickerScreenAction(
    private val fragment: BaseStickerPagerFragment,
    private val mode: Int,
) : Function0<Any> {
    override fun invoke() : Any {
        return when (mode) {
            0 -> fragment.requireParentFragment()

            else -> {
                fragment.viewBinding.pager.setCurrentItem(fragment.currentPage, false)
                if (fragment.hasStickerIntent) {
                    // The flag is cleared first, so a later call won't reopen the bundle. A null
                    // intent or bundle name opens nothing.
                    fragment.hasStickerIntent = false
                    fragment.stickerIntent?.let { intent ->
                        intent.bundleName?.let { bundleName ->
                            fragment.viewLifecycleOwner.lifecycleScope.launch {
                                fragment.viewModel.openBundle(bundleName)
                            }
                        }
                    }
                }
                Unit
            }
        }
    }
}
