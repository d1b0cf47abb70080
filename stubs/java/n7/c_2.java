// Stand-in for the FaceUnity SDK's focus task, posted to the camera thread: it focuses the camera
// manager's open camera on an area of the given size around the tap (rawX, rawY) in a view of the
// given size.
package n7;

import camera.Presenter;

public final class c_2 implements Runnable {
    private final Presenter presenter;
    private final int viewWidth;
    private final int viewHeight;
    private final float rawX;
    private final float rawY;
    private final int areaSize;

    public c_2(Presenter presenter, int viewWidth, int viewHeight, float rawX, float rawY, int areaSize) {
        this.presenter = presenter;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.rawX = rawX;
        this.rawY = rawY;
        this.areaSize = areaSize;
    }

    @Override
    public void run() {
        presenter.focus(viewWidth, viewHeight, rawX, rawY, areaSize);
    }
}
