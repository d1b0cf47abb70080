// Stand-in for the FaceUnity SDK's camera manager task that sets one camera parameter on the
// camera thread: kind 0 the exposure compensation, kind 1 the zoom ratio.
package cameramanager;

import camera.Presenter;

public class CameraParamRunnable implements Runnable {
    private final Presenter presenter;
    private final float value;
    private final int kind;

    public CameraParamRunnable(Presenter presenter, float value, int kind) {
        this.presenter = presenter;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            presenter.setZoom(value);
        } else {
            presenter.setExposureCompensation(value);
        }
    }
}
