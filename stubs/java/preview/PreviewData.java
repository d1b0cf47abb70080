// Stand-in for the FaceUnity SDK: one camera preview frame (NV21 bytes), its size, the camera it
// comes from and the camera's orientation in degrees.
package preview;

import enums.CameraFacing;

public class PreviewData {
    public final byte[] data;
    public final CameraFacing cameraFacing;
    public final int orientation;
    public final int width;
    public final int height;

    public PreviewData(byte[] data, CameraFacing cameraFacing, int orientation, int width, int height) {
        this.data = data;
        this.cameraFacing = cameraFacing;
        this.orientation = orientation;
        this.width = width;
        this.height = height;
    }
}
