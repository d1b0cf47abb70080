/*
 * Animator update listener that writes each animated value to an album card mask's alpha, for one
 * of two fragment types picked by mode, and sets the mask's visibility at the frame where the
 * value is exactly zero.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.animation.ValueAnimator
import android.view.View

import androidx.fragment.app.Fragment

class AlbumCardMaskListener(
    private val owner: Fragment,
    private val show: Boolean,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Mode 0 expects the owner to be a SelectMediaFragment and any other mode expects an
        // AlbumSelectPageFragment; a mismatched owner throws ClassCastException on the first
        // frame.
        when (mode) {
            0 -> {
                val fragment = owner as SelectMediaFragment
                val value = animation.animatedValue as Float
                fragment.albumCardMask.alpha = value
                if (value == 0f) {
                    if (show) {
                        fragment.albumCardMask.visibility = View.VISIBLE
                    } else {
                        fragment.albumCardMask.visibility = View.GONE
                    }
                }
            }

            else -> {
                val fragment = owner as AlbumSelectPageFragment
                val value = animation.animatedValue as Float
                fragment.albumCardMask.alpha = value
                if (value == 0f) {
                    if (show) {
                        fragment.albumCardMask.visibility = View.VISIBLE
                    } else {
                        fragment.albumCardMask.visibility = View.GONE
                    }
                }
            }
        }
    }
}
