// Stand-in for TuSDK Pulse (org.lasque.tusdkpulse, com.tusdk.pulse), a camera SDK that no registry serves:
// only the members that the com.fenvaro.camera code calls, written from those callers.
package org.lasque.tusdkpulse.core.listener;

import android.content.Context;
import android.view.OrientationEventListener;

import org.lasque.tusdkpulse.core.utils.hardware.InterfaceOrientation;

/** Tells its delegate when the device turns to another of the four orientations. */
public class TuSdkOrientationEventListener extends OrientationEventListener {
    private TuSdkOrientationDelegate delegate;
    private TuSdkOrientationDegreeDelegate degreeDelegate;
    private InterfaceOrientation orientation = InterfaceOrientation.Portrait;

    public interface TuSdkOrientationDelegate {
        void onOrientationChanged(InterfaceOrientation orientation);
    }

    public interface TuSdkOrientationDegreeDelegate {
        void onOrientationDegreeChanged(int degree);
    }

    public TuSdkOrientationEventListener(Context context) {
        super(context);
    }

    public void setDelegate(TuSdkOrientationDelegate delegate, TuSdkOrientationDegreeDelegate degreeDelegate) {
        this.delegate = delegate;
        this.degreeDelegate = degreeDelegate;
    }

    @Override
    public void onOrientationChanged(int degree) {
        if (degree == ORIENTATION_UNKNOWN) return;
        if (degreeDelegate != null) degreeDelegate.onOrientationDegreeChanged(degree);
        InterfaceOrientation now = InterfaceOrientation.fromDegree(degree);
        if (now == orientation) return;
        orientation = now;
        if (delegate != null) delegate.onOrientationChanged(now);
    }
}
