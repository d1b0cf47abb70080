// Stand-in for the FaceUnity SDK: the open camera on the stand-in camera manager (Presenter). Its
// zoom controller is the manager's, null until a camera is open.
package camera;

public class CameraSessionImpl implements CameraSession {
    public final Presenter presenter;

    public CameraSessionImpl(Presenter presenter) {
        this.presenter = presenter;
    }

    public Presenter.CameraController getZoomController() {
        return presenter.cameraController;
    }
}
