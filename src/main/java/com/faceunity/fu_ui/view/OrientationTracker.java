/*
 * Rounds the device orientation to the nearest right angle and stores it in
 * CameraFragment.cameraIndex.
 */
package com.faceunity.fu_ui.view;

import android.content.ContextWrapper;
import android.view.OrientationEventListener;

public final class OrientationTracker extends OrientationEventListener {
    public final CameraFragment owner;

    public OrientationTracker(CameraFragment fragment, ContextWrapper context) {
        super(context);
        owner = fragment;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) return;
        // Adding 45 before dividing rounds to the nearest multiple: 130 gives 90, and 350 gives
        // 360, which % 360 folds to 0.
        int rounded = ((orientation + 45) / 90 * 90) % 360;
        if (owner.cameraIndex != rounded) {
            owner.cameraIndex = rounded;
        }
    }
}
