// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.core.utils.hardware;

/** The still camera: its facing, flash mode, whether it captures, and the settings of its adapter. */
public class TuSdkStillCamera {
    private final CameraConfigs.CameraFacing facing;
    private boolean capturing;
    private final Adapter adapter = new Adapter();

    public TuSdkStillCamera(CameraConfigs.CameraFacing facing) {
        this.facing = facing;
    }

    /** True when this camera is the front one. */
    public boolean isFrontFacingCameraPresent() {
        return facing == CameraConfigs.CameraFacing.Front;
    }

    public void startCameraCapture() {
        capturing = true;
    }

    public void stopCameraCapture() {
        capturing = false;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void destroy() {
        capturing = false;
    }

    public Adapter adapter() {
        return adapter;
    }

    /** The preview's settings. */
    public static class Adapter {
        public boolean displayGuideLine;
        public boolean disableFocusBeep;
        public boolean disableCaptureSound;

        public void setDisplayGuideLine(boolean displayGuideLine) {
            this.displayGuideLine = displayGuideLine;
        }

        public void setDisableFocusBeep(boolean disableFocusBeep) {
            this.disableFocusBeep = disableFocusBeep;
        }

        public void setDisableCaptureSound(boolean disableCaptureSound) {
            this.disableCaptureSound = disableCaptureSound;
        }
    }
}
