/*
 * Runs delayed steps the detail screen posts for later, each chosen by the constructor index and
 * working on the fragment's shared flags and views. Index 0 fires the back callback only when no
 * blocking flag is set, index 2 settles the drag panel, and other indices resume a paused video
 * and hide the progress layout.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.view.View

class DetailDelayedRunnable(val detailFragment: BaseGalleryDetailFragment, private val index: Int) :
    Runnable {
    override fun run() {
        when (index) {
            // Any one of these six flags being true cancels the automatic back navigation.
            0 ->                 if (!(detailFragment.mRestored
                        || detailFragment.mVideoPaused
                        || detailFragment.mControlsHidden
                        || detailFragment.mIsDragging
                        || detailFragment.mHasVideoContent
                        || detailFragment.mDragging)
            ) {
                detailFragment.mOnBackCallback.onBackPressed()
            }
            1 ->                 if (!detailFragment.mIsVideoLoopPending) {
                // Playback resumes only while paused and mShowHint is still false; setting
                // mShowHint afterwards keeps later runs from resuming again.
                if (detailFragment.mVideoPaused && !detailFragment.mShowHint) {
                    detailFragment.currentFragment?.playVideo()
                    detailFragment.mPlayBtn.isSelected = true
                    detailFragment.mVideoPaused = false
                    detailFragment.mShowHint = true
                }
                detailFragment.mVideoProgressLayout.visibility = View.INVISIBLE
            }
            2 -> {
                // onPageSettled is called only while the panel is visible, and the panel is then
                // moved down by its own height, so a panel 300 pixels tall gets translationY 300.
                if (detailFragment.mDragBottomLayout.visibility == View.VISIBLE) {
                    detailFragment.onPageSettled()
                }
                detailFragment.mDragBottomLayout.translationY =
                    detailFragment.mDragBottomLayout.height.toFloat()
            }
            else -> {
                if (detailFragment.mVideoPaused && !detailFragment.mShowHint) {
                    detailFragment.currentFragment?.playVideo()
                    detailFragment.mPlayBtn.isSelected = true
                    detailFragment.mVideoPaused = false
                    detailFragment.mShowHint = true
                }
                detailFragment.mVideoProgressLayout.visibility = View.INVISIBLE
            }
        }

    }

}
