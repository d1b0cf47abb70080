/*
 * Drives the alpha of a ModeSelectDialog's cancelLayout from each float a ValueAnimator produces.
 * Mode 0 only sets the alpha. Any other mode also makes the layout visible on a frame whose value
 * is exactly 0.0, such as the first frame of a fade that starts at 0.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;
import android.view.View;

public final class AlphaListener implements ValueAnimator.AnimatorUpdateListener {

    public final ModeSelectDialog target;
    public final int mode;

    public AlphaListener(ModeSelectDialog target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator va) {
        switch (mode) {
            default: {
                ModeSelectDialog dialog = target;
                float a = (float) va.getAnimatedValue();
                dialog.cancelLayout.setAlpha(a);
                if (a == 0.0f) {
                    dialog.cancelLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 0: {
                ModeSelectDialog dialog = target;
                float a = (float) va.getAnimatedValue();
                dialog.cancelLayout.setAlpha(a);
            }
        }
    }
}
