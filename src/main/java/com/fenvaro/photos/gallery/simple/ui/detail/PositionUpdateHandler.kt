/*
 * Stores the position, then jumps the pager there without animation only if it indexes
 * mMediaItems; 5 with 3 items is stored only.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

class PositionUpdateHandler(private val owner: MediaDetailFragment) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        owner.mCurrentIndex = position
        if (owner.mMediaItems.isNotEmpty() && owner.mCurrentIndex >= 0 && owner.mCurrentIndex < owner.mMediaItems.size) {
            owner.mViewPager.setCurrentItem(owner.mCurrentIndex, false)
        }

    }
}
