// Stand-in for the FaceUnity SDK: which camera API its camera manager opens the device with.
package cameraparams;

public enum CameraType {
    CAMERA1,
    CAMERA2
}
