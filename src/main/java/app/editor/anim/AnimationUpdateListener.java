package app.editor.anim;

import android.animation.ValueAnimator;

import app.editor.layer.BaseLayer;
import app.editor2.PanelSlideAnimator;
import app.editor2.ViewAnimationUpdater;

/**
 * The editor's animation steps, by kind: 2 to 6 slide one of the editor's menus in with the
 * animated offset (2 the sub menu, 3 and 4 the main menu, 5 the adjust menu, 6 the extra menu);
 * 13 to 15 redraw the layer that runs the animation.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public AnimationUpdateListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        switch (kind) {
            case 2:
                ((PanelSlideAnimator) target).activity.subMenuView.setTranslationY((Float) animator.getAnimatedValue());
                return;
            case 3:
            case 4:
                ((PanelSlideAnimator) target).activity.mainMenuView.setTranslationY((Float) animator.getAnimatedValue());
                return;
            case 5:
                ((ViewAnimationUpdater) target).activity.adjustMenuView.setTranslationY((Float) animator.getAnimatedValue());
                return;
            case 6:
                ((ViewAnimationUpdater) target).activity.extraMenuView.setTranslationY((Float) animator.getAnimatedValue());
                return;
            case 13:
            case 14:
            case 15:
                ((BaseLayer) target).refresh();
                return;
            default:
        }
    }
}
