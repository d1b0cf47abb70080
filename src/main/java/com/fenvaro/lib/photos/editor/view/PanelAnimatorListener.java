/*
 * Moves the free-background fragment's sliding panel vertically to each animated value, so it
 * slides across the distance the caller gave the animator. Mode 0 is passed when hiding and 1 when
 * showing. Both branches set the same translation.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;

public final class PanelAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final FreeBackgroundFragment owner;

    public PanelAnimatorListener(FreeBackgroundFragment owner, int i) {
        this.mode = i;
        this.owner = owner;
    }public final int mode;
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                float hideOffset = (float) valueAnimator.getAnimatedValue();
                owner.slidingPanel.setTranslationY(hideOffset);
                break;
            default:
                float showOffset = (float) valueAnimator.getAnimatedValue();
                owner.slidingPanel.setTranslationY(showOffset);
                break;
        }
    }
}
