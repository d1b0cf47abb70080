/*
 * Drives the UI state of a view or fragment from one animation's lifecycle. On start, the fragment
 * kinds set their busy flag to true. On end, they show the list, hide the panel and clear the
 * flag. Kind 0 instead chains into the view's loop animation when the animation ends.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.fenvaro.lib.photos.editor.view.FilterPanelFragment;
import com.fenvaro.lib.photos.editor.view.CategoryFxFragment;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

/**
 * One animation listener for three targets: kind 0 is a GiftSwitchView, 1 a FilterPanelFragment,
 * and any other value a CategoryFxFragment. The target is cast on every callback.
 */
public final class AnimationDispatcher implements Animation.AnimationListener {

    /**
     * Chooses which switch branch runs and, with it, the type that target is cast to, so a
     * mismatched pair fails with a ClassCastException on the first callback.
     */
    public final int kind;
    public final Object target;

    public AnimationDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private void onRepeatGiftSwitch(Animation animation) {

    }

    private void onRepeatFilterPanel(Animation animation) {

    }

    private void onRepeatFilterPanel2(Animation animation) {

    }

    private void onStartGiftSwitch(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (this.kind) {
            case 0: {
                GiftSwitchView giftSwitchView = (GiftSwitchView) this.target;
                // Starting the loop animation as soon as this one ends makes the two run back to
                // back with no gap.
                giftSwitchView.startAnimation(giftSwitchView.getLoopAnimation());
                break;
            }
            case 1: {
                FilterPanelFragment filterPanelFragment = (FilterPanelFragment) this.target;
                // Shows the list before hiding the sub-panel, so one of the two stays on screen
                // across the swap.
                filterPanelFragment.categoryRecycler.setVisibility(View.VISIBLE);
                filterPanelFragment.subPanelLayout.setVisibility(View.GONE);
                // Lowered only here, after the layout swap, so the flag stays true for the whole
                // time the animation runs.
                filterPanelFragment.animationsDisabled = false;
                break;
            }
            default: {
                CategoryFxFragment filterPanelFragment = (CategoryFxFragment) this.target;
                filterPanelFragment.groupRecycler.setVisibility(View.VISIBLE);
                filterPanelFragment.panelLayout.setVisibility(View.GONE);
                filterPanelFragment.animating = false;
                break;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Reads the kind but acts on no target, so a repeat changes no state for any kind.
        int i = this.kind;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (this.kind) {
            // Kind 0 has no start handling; its only work is the loop restart when the animation
            // ends.
            case 0:
                break;
            case 1: {
                FilterPanelFragment filterPanelFragment = (FilterPanelFragment) this.target;
                filterPanelFragment.animationsDisabled = true;
                break;
            }
            default: {
                CategoryFxFragment filterPanelFragment = (CategoryFxFragment) this.target;
                filterPanelFragment.animating = true;
                break;
            }
        }
    }
}
