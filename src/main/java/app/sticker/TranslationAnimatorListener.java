/*
 * Applies each animated value as the vertical translation of both the fragment's viewPager and its
 * panelLayout, so the two move as one; both branches do the same, so type has no effect here.
 */
package app.sticker;

import android.animation.ValueAnimator;

public final class TranslationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final StickerPanelFragment fragment;

    public TranslationAnimatorListener(StickerPanelFragment fragment, final int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animator) {
        switch (type) {

            case 0:
                // The animator must produce Float values; an int animator would fail this cast.
                float ty = (Float) animator.getAnimatedValue();
                fragment.viewPager.setTranslationY(ty);
                fragment.panelLayout.setTranslationY(ty);
                break;
            default:
                ty = (Float) animator.getAnimatedValue();
                fragment.viewPager.setTranslationY(ty);
                fragment.panelLayout.setTranslationY(ty);
                break;
        }
    }
}
