/*
 * Moves a ModeSelectDialog's cancelLayout vertically with each ValueAnimator float and shows it
 * when the value equals -offset exactly. With an offset of 120, it becomes visible on a frame at
 * -120.0.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;
import android.view.View;

public final class SlideInListener implements ValueAnimator.AnimatorUpdateListener {

    public final int offset;
    public final ModeSelectDialog host;

    public SlideInListener(ModeSelectDialog host, int offset) {
        this.host = host;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator va) {
        ModeSelectDialog dialog = host;
        float y = (float) va.getAnimatedValue();
        dialog.cancelLayout.setTranslationY(y);
        if (y == -offset) {
            dialog.cancelLayout.setVisibility(View.VISIBLE);
        }
    }
}
