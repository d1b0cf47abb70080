package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.animation.ValueAnimator
import android.view.View

import androidx.fragment.app.H_2

/**
 * Fades the album card mask; mode 0 casts owner to SelectMediaFragment, any other mode to
 * AlbumSelectPageFragment.
 */
class AlbumCardMaskListener(
    private val owner: H_2,
    private val show: Boolean,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val fragment = owner as SelectMediaFragment
                val value = animation.animatedValue as Float
                fragment.mAlbumCardMask.alpha = value
                // Visibility changes only on a frame whose alpha is exactly 0, the fully
                // transparent point.
                if (value == 0f) {
                    if (show) {
                        fragment.mAlbumCardMask.visibility = View.VISIBLE
                    } else {
                        fragment.mAlbumCardMask.visibility = View.GONE
                    }
                }
            }

            else -> {
                val fragment = owner as AlbumSelectPageFragment
                val value = animation.animatedValue as Float
                fragment.mAlbumCardMask.alpha = value
                if (value == 0f) {
                    if (show) {
                        fragment.mAlbumCardMask.visibility = View.VISIBLE
                    } else {
                        fragment.mAlbumCardMask.visibility = View.GONE
                    }
                }
            }
        }
    }
}
