/*
 * Animator update listener that slides an album card by writing the animated value to its
 * translationY, for one of two fragment types picked by mode. The fragment's enable flag is
 * cleared on every frame and set again only at the end value, and visibility is switched when the
 * value hits -offset.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.animation.ValueAnimator
import android.view.View

import androidx.fragment.app.Fragment

class AlbumCardSlideListener(
    private val owner: Fragment,
    private val offset: Float,
    private val show: Boolean,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Mode 0 casts the owner to SelectMediaFragment and any other mode to
        // AlbumSelectPageFragment, so a mismatch throws ClassCastException.
        when (mode) {
            0 -> {
                val fragment = owner as SelectMediaFragment
                val value = animation.animatedValue as Float
                fragment.upDownEnabled = false
                fragment.albumCard.translationY = value
                if (value == -offset) {
                    if (show) {
                        fragment.albumCard.visibility = View.VISIBLE
                    } else {
                        fragment.albumCard.visibility = View.GONE
                    }
                }
                // With offset 300, a show run re-enables at 0 and a hide run at -300, where the
                // card also turns GONE.
                if (show && value == 0f || !show && value == -offset) {
                    fragment.upDownEnabled = true
                }
            }

            else -> {
                val fragment = owner as AlbumSelectPageFragment
                val value = animation.animatedValue as Float
                fragment.albumCardEnabled = false
                fragment.albumCard.translationY = value
                if (value == -offset) {
                    if (show) {
                        fragment.albumCard.visibility = View.VISIBLE
                    } else {
                        fragment.albumCard.visibility = View.GONE
                    }
                }
                if (show && value == 0f || !show && value == -offset) {
                    fragment.albumCardEnabled = true
                }
            }
        }
    }
}
