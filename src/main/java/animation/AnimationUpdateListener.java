/*
 * Applies each frame of a ValueAnimator to its target, chosen by kind; only kind 17 acts, and
 * every other kind ignores updates.
 */
package animation;

import android.animation.ValueAnimator;
import android.view.View;

/** The sticker shop's list animations, by kind: 17 gives the list the animated height. */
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
            case 17:
                View view = (View) target;
                // The animator must yield Integer values, as ValueAnimator.ofInt does; a float
                // animator fails this cast.
                view.getLayoutParams().height = (Integer) animator.getAnimatedValue();
                // Setting the params alone does not re-measure the view; this request makes the
                // new height show.
                view.requestLayout();
                break;
        }
    }
}
