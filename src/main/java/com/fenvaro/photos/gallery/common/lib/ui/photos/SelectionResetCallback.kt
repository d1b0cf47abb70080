/*
 * Turns select mode off on the fragment's activity-scoped SimpleViewModel; PhotosFragment passes
 * it to TimelineAdapter.
 */
package com.fenvaro.photos.gallery.common.lib.ui.photos

import com.fenvaro.photos.gallery.simple.viewmodel.SimpleViewModel

class SelectionResetCallback(
    private val fragment: PhotosFragment
) : () -> Unit {
    override fun invoke() {
        (fragment.viewModel as SimpleViewModel).setSelectMode(false)
    }
}
