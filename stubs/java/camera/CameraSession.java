// Stand-in for the FaceUnity SDK: the open camera, as the SDK hands it to its listeners.
package camera;

public interface CameraSession {
}
