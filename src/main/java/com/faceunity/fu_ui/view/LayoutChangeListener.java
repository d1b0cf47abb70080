/*
 * One-shot layout listener whose kind picks the action. Kind 0 animates CameraControlPanel's
 * record button once layout sizes are known; any other kind passes value to a BaseStyleFragment's
 * listeners.d.
 */
package com.faceunity.fu_ui.view;

import android.view.View;
import android.view.ViewGroup;


import com.faceunity.fu_ui.view.style.BaseStyleFragment;

import makeup.MakeupCombination;

import controls.EventRecordBuilder;

import record.RecordAction;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object owner;
    public final Object value;

    public LayoutChangeListener(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 0:
                // Removing itself first makes the animation run on the first layout pass only.
                view.removeOnLayoutChangeListener(this);
                CameraControlPanel panel = (CameraControlPanel) owner;
                int halfHeight = panel.binding.controlLayout.getHeight() / 2;
                EventRecordBuilder b = panel.binding;
                int offset = b.frameLayout.getHeight() + halfHeight;
                ViewGroup.LayoutParams layoutParams = b.frameLayout.getLayoutParams();
                ViewGroup.MarginLayoutParams marginParams = layoutParams instanceof ViewGroup.MarginLayoutParams
                        ? (ViewGroup.MarginLayoutParams) layoutParams
                        : null;
                // Example: a frameLayout 300 px tall, a controlLayout of 120 px (half 60) and a
                // bottom margin of 20 give target 380. The margin counts only with
                // MarginLayoutParams.
                int target = offset + (marginParams != null ? marginParams.bottomMargin : 0);

                // Half of the dimension is subtracted, so with a 160 px dimension the button moves
                // down 300 px while shrinking to 70%. VisibilityAnimatorListener receives the
                // RecordAction.
                final float transY = target - b.root.getResources().getDimension(2131165280) / 2;

                b.recordBtn.animate()
                        .translationY(transY)
                        .scaleX(0.7f).scaleY(0.7f)
                        .setDuration(200)
                        .setListener(new VisibilityAnimatorListener(panel, (RecordAction) value, 0)).start();
                break;

            default:
                view.removeOnLayoutChangeListener(this);
                ((BaseStyleFragment) owner).listeners.d((MakeupCombination) value, null);
                break;
        }
    }
}
