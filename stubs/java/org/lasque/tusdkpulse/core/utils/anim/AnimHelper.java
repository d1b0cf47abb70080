// Stand-in for TuSDK Pulse (org.lasque.tusdkpulse, com.tusdk.pulse), a camera SDK that no registry serves:
// only the members that the com.fenvaro.camera code calls, written from those callers.
package org.lasque.tusdkpulse.core.utils.anim;

import android.view.View;

import org.lasque.tusdkpulse.core.utils.hardware.InterfaceOrientation;

/** Turns a view upright for the device's orientation. */
public class AnimHelper {
    public static void rotateAnimation(View view, InterfaceOrientation orientation, long duration) {
        if (view == null || orientation == null) return;
        view.animate().rotation(-orientation.getDegree()).setDuration(duration).start();
    }
}
