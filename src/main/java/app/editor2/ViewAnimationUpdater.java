/*
 * Update callbacks for the editor activity's panel animations, with one behaviour per mode. Mode 0
 * moves slidingPanel vertically, and mode 1 animates its height through its layout params. Mode 2
 * and any other value hide the main menu and then slide the adjust menu or the extra menu up from
 * below over a fixed 400 ms.
 */
package app.editor2;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import app.editor.anim.AnimationUpdateListener;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

public final class ViewAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final PhotoEditorActivity activity;

    public ViewAnimationUpdater(PhotoEditorActivity photoEditorActivity, int i) {
        this.mode = i;
        this.activity = photoEditorActivity;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                // The animated value is used directly as the vertical offset in pixels.
                this.activity.slidingPanel.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 1:
                // This mode needs an integer animator; a Float value would fail the cast with
                // ClassCastException.
                int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                ViewGroup.LayoutParams layoutParams = this.activity.slidingPanel.getLayoutParams();
                layoutParams.height = intValue;
                // Setting the params back triggers a new layout pass; changing the height field
                // alone would not resize the panel.
                this.activity.slidingPanel.setLayoutParams(layoutParams);
                return;
            case 2:
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                this.activity.mainMenuView.setTranslationY(floatValue);
                // The adjust menu starts its slide only on the frame where the main menu's offset
                // equals its height exactly.
                if (floatValue == ((float) this.activity.mainMenuView.getHeight()) * 1.0f) {
                    this.activity.adjustMenuView.setAlpha(1.0f);
                    this.activity.adjustMenuView.setTranslationY((float) this.activity.adjustMenuView.getHeight());
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(((float) this.activity.adjustMenuView.getHeight()) * 1.0f, 0.0f);
                    // The duration is fixed at 400 ms here, unlike the height-based durations in
                    // PanelSlideAnimator.
                    ofFloat.setDuration(400L);
                    ofFloat.addUpdateListener(new AnimationUpdateListener(this, 5));
                    ofFloat.start();
                    return;
                }
                return;
            default:
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                this.activity.mainMenuView.setTranslationY(floatValue2);
                if (floatValue2 == ((float) this.activity.mainMenuView.getHeight()) * 1.0f) {
                    // The extra menu is made opaque and pushed below its own height before it
                    // slides to offset 0.
                    this.activity.extraMenuView.setAlpha(1.0f);
                    this.activity.extraMenuView.setTranslationY((float) this.activity.extraMenuView.getHeight());
                    ValueAnimator ofFloat2 = ValueAnimator.ofFloat(((float) this.activity.extraMenuView.getHeight()) * 1.0f, 0.0f);
                    ofFloat2.setDuration(400L);
                    ofFloat2.addUpdateListener(new AnimationUpdateListener(this, 6));
                    ofFloat2.start();
                    return;
                }
                return;
        }
    }
}
