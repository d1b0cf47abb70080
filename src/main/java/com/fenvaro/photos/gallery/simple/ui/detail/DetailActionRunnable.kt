/*
 * Runs one of several delayed actions on a detail page, chosen by actionId. Action 0 reveals an
 * image: the scaled view for still images, or the plain image view with its animated drawable
 * started and its size reported. Action 1 hides the image view. Action 2 stops the video, shows it
 * and notifies the callback. Any other ID does the same only while the page is added, deferring
 * the stop during a drag.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.view.View
import drawable.BitmapHolderDrawable

class DetailActionRunnable(val target: DetailItemFragment, val actionId: Int): Runnable {
    override fun run() {
        when (actionId) {
            0 -> {
                if (!target.isAnimatedImage) {
                    target.mScaleImageView.setVisibility(View.VISIBLE)
                } else {
                    target.mScaleImageView.setVisibility(View.GONE)
                    target.mImageView.setVisibility(View.VISIBLE)
                    val drawable1 = target.mImageView.drawable
                    if (drawable1 is BitmapHolderDrawable) {
                        drawable1.start()
                        target.mImageView.requestLayout()

                        // Size is reported only for an animated BitmapHolderDrawable, and the cast
                        // requires the callback's x to be a BaseDetailFragment.
                        target.callback?.let {
                            (it.x as BaseDetailFragment).onImageSizeChanged(
                                drawable1.intrinsicWidth,
                                drawable1.intrinsicHeight
                            )
                        }
                    }
                }
            }
            1 -> {
                target.mImageView.setVisibility(View.GONE)
            }
            2 -> {
                target.videoView?.stopPlayback()
                target.setVideoVisible(true)
                target.mImageView.setVisibility(View.GONE)
                target.callback?.let { it.v0() }
            }
            else -> {
                if (target.isAdded) {
                    // While dragging, stopping is only marked through hasPendingStop, but v0 on
                    // the callback is still called either way.
                    if (target.isDragging) {
                        target.hasPendingStop = true
                    } else {
                        target.videoView?.stopPlayback()
                        target.setVideoVisible(true)

                    }
                    target.callback?.let { it.v0() }
                }
            }
        }
    }
}
