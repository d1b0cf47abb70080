// Stand-in for the FaceUnity SDK's camera manager task that changes the preview resolution on the
// camera thread.
package camera;

public class CameraTask implements Runnable {
    private final int width;
    private final Presenter presenter;
    private final int height;

    public CameraTask(int width, Presenter presenter, int height, int kind) {
        this.width = width;
        this.presenter = presenter;
        this.height = height;
    }

    @Override
    public void run() {
        presenter.changeResolution(width, height);
    }
}
