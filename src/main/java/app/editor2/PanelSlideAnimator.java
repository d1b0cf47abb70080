/*
 * Chains two menu slides for the editor activity. Each update moves one menu view vertically. When
 * the animated value lands exactly on that view's height, meaning the view is fully pushed down, a
 * second animator slides another view from its own height back to 0. Mode 0 hides the main menu
 * and then reveals the sub menu. Mode 1 hides the sub menu, removes the stored fragment, then
 * brings the main menu back, and any other mode does the same starting from the adjust menu.
 */
package app.editor2;

import android.animation.ValueAnimator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.editor.anim.AnimationUpdateListener;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

public final class PanelSlideAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final PhotoEditorActivity activity;
    /**
     * Only modes other than 0 remove this fragment, once their panel is hidden; mode 0 never reads
     * it.
     */
    public final Fragment fragment;

    public PanelSlideAnimator(PhotoEditorActivity photoEditorActivity, Fragment fragment, int i) {
        this.mode = i;
        this.activity = photoEditorActivity;
        this.fragment = fragment;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Once one panel has fully slid out, the next one is slid in.
        switch (this.mode) {
            case 0:
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                this.activity.mainMenuView.setTranslationY(floatValue);
                // Float equality means the chained animator starts only on the frame whose value
                // equals the height exactly.
                if (floatValue == ((float) this.activity.mainMenuView.getHeight()) * 1.0f) {
                    // The sub menu is made opaque and pushed down by its own height, so it slides
                    // up into view from a hidden position.
                    this.activity.subMenuView.setAlpha(1.0f);
                    this.activity.subMenuView.setTranslationY((float) this.activity.subMenuView.getHeight());
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(((float) this.activity.subMenuView.getHeight()) * 1.0f, 0.0f);
                    // The duration in milliseconds equals the height in pixels, so a 300 px menu
                    // slides for 300 ms, a constant speed of one pixel per millisecond.
                    ofFloat.setDuration((long) ((int) (((float) this.activity.subMenuView.getHeight()) * 1.0f)));
                    ofFloat.addUpdateListener(new AnimationUpdateListener(this, 2));
                    ofFloat.addListener(new EditorAnimationListener(this, 0));
                    ofFloat.start();
                    return;
                }
                return;
            case 1:
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                this.activity.subMenuView.setTranslationY(floatValue2);
                if (floatValue2 == ((float) this.activity.subMenuView.getHeight()) * 1.0f) {
                    FragmentManager fragmentManager = this.activity.fragmentManager;
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The fragment is removed only after the sub menu is fully hidden, and the
                    // main menu then slides back.
                    transaction.remove(this.fragment);
                    transaction.commitAllowingStateLoss();
                    ValueAnimator ofFloat2 = ValueAnimator.ofFloat(((float) this.activity.mainMenuView.getHeight()) * 1.0f, 0.0f);
                    ofFloat2.setDuration((long) this.activity.mainMenuView.getHeight());
                    ofFloat2.addUpdateListener(new AnimationUpdateListener(this, 3));
                    ofFloat2.addListener(new EditorAnimationListener(this, 1));
                    ofFloat2.start();
                    return;
                }
                return;
            default:
                float floatValue3 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                this.activity.adjustMenuView.setTranslationY(floatValue3);
                if (floatValue3 == ((float) this.activity.adjustMenuView.getHeight()) * 1.0f) {
                    FragmentManager fragmentManager2 = this.activity.fragmentManager;
                    FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
                    transaction2.remove(this.fragment);
                    transaction2.commitAllowingStateLoss();
                    ValueAnimator ofFloat3 = ValueAnimator.ofFloat(((float) this.activity.mainMenuView.getHeight()) * 1.0f, 0.0f);
                    ofFloat3.setDuration((long) this.activity.mainMenuView.getHeight());
                    ofFloat3.addUpdateListener(new AnimationUpdateListener(this, 4));
                    // Unlike the other two modes, this follow-up animator has no end listener.
                    ofFloat3.start();
                    return;
                }
                return;
        }
    }
}
