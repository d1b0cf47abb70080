// Stand-in for the FaceUnity SDK's camera configuration, which the camera renderer hands to the
// camera manager (camera.Presenter) when it opens the camera.
package com.google.android.gms.internal.ads;

import cameraparams.CameraType;
import enums.CameraFacing;

public class w2_2 {
    /** The camera API. */
    public CameraType b = CameraType.CAMERA1;
    /** The camera id; -1 picks the first camera with the facing below. */
    public int c = -1;
    /** The preview's width and height. */
    public int d;
    public int e;
    public CameraFacing f = CameraFacing.CAMERA_FRONT;
}
