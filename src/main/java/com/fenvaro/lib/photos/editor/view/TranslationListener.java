/*
 * Moves a PosterCollageFragment's layoutContainerCompat vertically to each float a ValueAnimator
 * produces. Both switch branches do the same thing, so mode 0 and every other mode give one
 * effect. The animator must produce Float values, or the cast throws.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;

public final class TranslationListener implements ValueAnimator.AnimatorUpdateListener {
    public final PosterCollageFragment target;
    public final int mode;

    public TranslationListener(PosterCollageFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator va) {
        switch (mode) {
            default: {
                float y = (float) va.getAnimatedValue();
                target.layoutContainerCompat.setTranslationY(y);
                break;
            }
            case 0: {
                float y = (float) va.getAnimatedValue();
                target.layoutContainerCompat.setTranslationY(y);
            }
        }
    }
}
