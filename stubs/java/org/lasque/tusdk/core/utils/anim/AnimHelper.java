// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.core.utils.anim;

import android.view.View;

import org.lasque.tusdk.core.utils.hardware.InterfaceOrientation;

/** Turns a view upright for the device's orientation. */
public class AnimHelper {
    public static void rotateAnimation(View view, InterfaceOrientation orientation, long duration) {
        if (view == null || orientation == null) return;
        view.animate().rotation(-orientation.getDegree()).setDuration(duration).start();
    }
}
