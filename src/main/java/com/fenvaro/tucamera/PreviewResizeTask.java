package com.fenvaro.tucamera;

import android.util.Size;
import android.view.ViewGroup;

/** Fits the camera container to the preview's ratio, as wide as it is laid out. */
public class PreviewResizeTask implements Runnable {
    private final CameraActivity activity;
    private final Size size;

    public PreviewResizeTask(CameraActivity activity, Size size) {
        this.activity = activity;
        this.size = size;
    }

    @Override
    public void run() {
        ViewGroup container = activity.cameraContainer;
        if (size == null || size.getWidth() == 0 || container.getWidth() == 0) return;
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = container.getWidth() * size.getHeight() / size.getWidth();
        container.setLayoutParams(params);
    }
}
