// Stand-in for the FaceUnity SDK: which camera a frame comes from.
package enums;

public enum CameraFacing {
    CAMERA_FRONT,
    CAMERA_BACK
}
