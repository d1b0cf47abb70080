package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;

/**
 * Slides the splicing layout strip: kind 0 for showSlide's animation, kind 1 for hidePanel's; both
 * set the strip's vertical offset to the animated distance.
 */
public final class FragmentUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SplicingLayoutFragment fragment;
    public final int kind;

    public FragmentUpdateListener(SplicingLayoutFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (fragment.mSplicingLayoutView != null) {
            fragment.mSplicingLayoutView.setTranslationY((Float) animation.getAnimatedValue());
        }
    }
}
