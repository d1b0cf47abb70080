/*
 * Animator listener that overrides the isReverse start and end callbacks with empty bodies, so
 * nothing runs when animations begin or finish.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class EmptyAnimatorListener extends AnimatorListenerAdapter {

    @Override
    public final void onAnimationStart(Animator animation, boolean isReverse) {}

    @Override
    public final void onAnimationEnd(Animator animation, boolean isReverse) {}
}
