/*
 * Answers from android.hardware.Camera whether the device has any camera, a front one or a back
 * one.
 */
package hd.selfie.camera.util;

import android.hardware.Camera;

/**
 * Which cameras the device has.
 */
public class CameraProvider {

    public static boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }

    public static boolean hasFrontFacingCamera() {
        return hasFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static boolean hasBackFacingCamera() {
        return hasFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static boolean hasFacing(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The loop stops at the first camera facing the given way; with zero cameras it never runs
        // and false is returned.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return true;
        }
        return false;
    }
}
