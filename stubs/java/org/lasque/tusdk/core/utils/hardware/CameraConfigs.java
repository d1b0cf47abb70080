// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.core.utils.hardware;

/** The camera's facings and flash modes; a flash mode's name is what the app stores. */
public class CameraConfigs {
    public enum CameraFacing { Front, Back }

    public enum CameraFlash { Off, Auto, On, Torch, Always, RedEye }
}
