/*
 * Moves target's llLayoutsMain vertically to each float value the ValueAnimator reports; every
 * kind takes the same branch.
 */
package com.fenvaro.lib.photos.editor.view

import android.animation.ValueAnimator

class TranslationUpdateListener(val target: LayoutsFragment, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> target.llLayoutsMain.setTranslationY(animation.animatedValue as Float)
            else -> target.llLayoutsMain.setTranslationY(animation.animatedValue as Float)
        }
    }
}
