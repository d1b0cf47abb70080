/*
 * Stores a selected position in the fragment, moving its pager there without animation only when
 * the list is non-empty and the position lies within it.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import kotlin.jvm.internal.Lambda

class PositionObserver(private val fragment: BaseDetailFragment) : Lambda<Unit>(1), (Int) -> Unit {
    override fun invoke(selected: Int) {
        fragment.mCurrentIndex = selected
        if (fragment.mMediaItems.isNotEmpty() && fragment.mCurrentIndex >= 0 && fragment.mCurrentIndex < fragment.mMediaItems.size) {
            fragment.mViewPager.setCurrentItem(fragment.mCurrentIndex, false)
        }
    }
}
