// Stand-in for TuSDK Pulse (org.lasque.tusdkpulse, com.tusdk.pulse), a camera SDK that no registry serves:
// only the members that the com.fenvaro.camera code calls, written from those callers.
package org.lasque.tusdkpulse.core.utils.hardware;

/** The camera's settings and the states it reports. */
public class CameraConfigs {
    public enum CameraFacing { Front, Back }

    public enum CameraAntibanding { Auto }

    public enum CameraWhiteBalance { Auto }

    public enum CameraState { Prepared, Started, Stopped, Released }
}
