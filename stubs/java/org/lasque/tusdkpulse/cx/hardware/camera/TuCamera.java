// Stand-in for TuSDK Pulse (org.lasque.tusdkpulse, com.tusdk.pulse), a camera SDK that no registry serves:
// only the members that the com.fenvaro.camera code calls, written from those callers.
package org.lasque.tusdkpulse.cx.hardware.camera;

import org.lasque.tusdkpulse.core.utils.hardware.CameraConfigs;

/** A camera whose preview starts, stops and is released, telling its listener each state. */
public interface TuCamera {
    interface TuCameraListener {
        void onStatusChanged(CameraConfigs.CameraState state, TuCamera camera);
    }

    void setCameraListener(TuCameraListener listener);

    boolean prepare();

    void startPreview();

    void stopPreview();

    void release();
}
