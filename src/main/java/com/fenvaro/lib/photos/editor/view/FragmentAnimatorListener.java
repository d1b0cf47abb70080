/*
 * Finishes an animation for one of two fragment types, picked by index. On end, index 0 casts the
 * fragment to PosterCollageFragment and calls its endListener. Any other index casts it to
 * SplicingLayoutFragment and calls its mEditSessionViewModel. Each call is made only when
 * notifyOnEnd is true and the target is non-null. Start, cancel and repeat do nothing.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.Animator;

import androidx.fragment.app.Fragment;

import app.editor2.AnimationEndListener;
import app.editor2.EditorController;

public final class FragmentAnimatorListener implements Animator.AnimatorListener {
    public final int index;
    public final Fragment fragment;
    public final boolean notifyOnEnd;

    /**
     * The index must match the fragment's class, or the cast in onAnimationEnd throws
     * ClassCastException.
     */
    public FragmentAnimatorListener(Fragment fragment, boolean flag, int index) {
        this.index = index;
        this.fragment = fragment;
        this.notifyOnEnd = flag;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (this.index) {
            case 0:
            default:
                break;
            case 1:
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only 0 selects the poster path; 1 and any other value take the default branch, the
        // splicing cast.
        switch (this.index) {
            case 0:
                AnimationEndListener endListener = ((PosterCollageFragment) this.fragment).endListener;
                if (endListener != null && this.notifyOnEnd) {
                    endListener.onAnimationFinished();
                }
                break;
            default:
                EditorController controller = ((SplicingLayoutFragment) this.fragment).mEditSessionViewModel;
                if (controller != null && this.notifyOnEnd) {
                    controller.onAnimationFinished();
                }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (this.index) {
            case 0:
            case 1:
            default:
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        switch (this.index) {
            case 0:
            case 1:
            default:
        }
    }
}
