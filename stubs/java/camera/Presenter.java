// Stand-in for the FaceUnity SDK's camera manager: one shared instance that opens the camera
// device (android.hardware.Camera, which Robolectric shadows) onto the renderer's OES texture,
// facing the way the camera config (w2_2) asks, and keeps what was opened: its facing and preview
// size, its zoom, and a camera thread that zoom, exposure and resolution changes are posted to.
// The open listener, when it is a CameraListener, is given the preview frames on the camera
// thread, ten a second: NV21 frames of one plain grey (Robolectric's camera delivers none).
package camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import com.google.android.gms.internal.ads.w2_2;
import enums.CameraFacing;
import java.io.IOException;
import preview.PreviewData;

public class Presenter {
    public static final Object lock = new Object();
    public static volatile Presenter instance;

    public volatile Device camera;
    public volatile CameraInfo cameraInfo;
    public volatile CameraInfo previewInfo;
    public volatile CameraController cameraController;
    public volatile Handler cameraHandler;
    private w2_2 config;
    private int oesTextureId;
    private Object listener;

    /** The facing and preview size of the open camera. */
    public static class CameraInfo {
        public final CameraFacing facing;
        public final int width;
        public final int height;

        CameraInfo(CameraFacing facing, int width, int height) {
            this.facing = facing;
            this.width = width;
            this.height = height;
        }
    }

    /** The open camera's zoom ratio and the largest it allows. */
    public static class CameraController {
        public volatile float currentZoom = 1f;
        public final float maxZoom;

        CameraController(float maxZoom) {
            this.maxZoom = maxZoom;
        }

        public float currentZoom() {
            return currentZoom;
        }

        public float getMaxZoomRatio() {
            return maxZoom;
        }
    }

    /** An open camera and the surface texture its preview frames go to. */
    public static class Device {
        public final android.hardware.Camera hardware;
        public final SurfaceTexture surfaceTexture;

        Device(android.hardware.Camera hardware, SurfaceTexture surfaceTexture) {
            this.hardware = hardware;
            this.surfaceTexture = surfaceTexture;
        }
    }

    public void openCamera(Context context, Object config, int oesTextureId, Object listener) {
        releaseCamera();
        if (cameraHandler == null || !cameraHandler.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("camera");
            thread.start();
            cameraHandler = new Handler(thread.getLooper());
        }
        this.config = (w2_2) config;
        this.oesTextureId = oesTextureId;
        this.listener = listener;
        CameraFacing facing = this.config.f;
        int wanted = facing == CameraFacing.CAMERA_BACK
                ? android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK
                : android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        int id = 0;
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        for (int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++) {
            android.hardware.Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                id = i;
                break;
            }
        }
        android.hardware.Camera hardware = android.hardware.Camera.open(id);
        SurfaceTexture texture = new SurfaceTexture(oesTextureId);
        try {
            hardware.setPreviewTexture(texture);
        } catch (IOException e) {
            Log.e("Presenter", "setPreviewTexture failed", e);
        }
        android.hardware.Camera.Parameters parameters = hardware.getParameters();
        if (this.config.d > 0 && this.config.e > 0) {
            parameters.setPreviewSize(this.config.d, this.config.e);
            hardware.setParameters(parameters);
        }
        android.hardware.Camera.Size size = hardware.getParameters().getPreviewSize();
        cameraInfo = new CameraInfo(facing, size.width, size.height);
        previewInfo = cameraInfo;
        float maxZoom = 1f;
        if (parameters.isZoomSupported()) {
            java.util.List<Integer> ratios = parameters.getZoomRatios();
            maxZoom = ratios.get(ratios.size() - 1) / 100f;
        }
        cameraController = new CameraController(maxZoom);
        hardware.startPreview();
        Device device = new Device(hardware, texture);
        camera = device;
        if (listener instanceof CameraListener) {
            int orientation = info.orientation;
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            java.util.Arrays.fill(frame, (byte) 128);
            PreviewData data = new PreviewData(frame, facing, orientation, size.width, size.height);
            cameraHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (camera != device) return;
                    ((CameraListener) listener).onPreviewData(data);
                    cameraHandler.postDelayed(this, 100);
                }
            });
        }
    }

    /** Sets the zoom ratio, within 1 and the camera's largest. */
    public void setZoom(float ratio) {
        CameraController controller = cameraController;
        if (controller != null) {
            controller.currentZoom = Math.max(1f, Math.min(ratio, controller.maxZoom));
        }
    }

    /** Sets the exposure compensation from a 0 to 1 position across the camera's range. */
    public void setExposureCompensation(float position) {
        Device device = camera;
        if (device == null) return;
        android.hardware.Camera.Parameters parameters = device.hardware.getParameters();
        int min = parameters.getMinExposureCompensation();
        int max = parameters.getMaxExposureCompensation();
        parameters.setExposureCompensation(Math.round(min + (max - min) * position));
        device.hardware.setParameters(parameters);
    }

    /** The camera thread, under the name the focus tap posts to. */
    public Handler getG() {
        return cameraHandler;
    }

    /**
     * Focuses on an area of areaSize pixels around (x, y) in a view of width by height, in the
     * camera's -1000..1000 coordinates, where the camera takes focus areas.
     */
    public void focus(int width, int height, float x, float y, int areaSize) {
        Device device = camera;
        if (device == null || width <= 0 || height <= 0) return;
        android.hardware.Camera.Parameters parameters = device.hardware.getParameters();
        if (parameters.getMaxNumFocusAreas() <= 0) return;
        int cx = Math.round(x / width * 2000 - 1000);
        int cy = Math.round(y / height * 2000 - 1000);
        int half = Math.max(1, areaSize * 1000 / width);
        android.graphics.Rect rect = new android.graphics.Rect(Math.max(-1000, cx - half), Math.max(-1000, cy - half),
                Math.min(1000, cx + half), Math.min(1000, cy + half));
        parameters.setFocusAreas(java.util.Collections.singletonList(new android.hardware.Camera.Area(rect, 1000)));
        device.hardware.setParameters(parameters);
    }

    /** Opens the camera again with the preview size asked for. */
    public void changeResolution(int width, int height) {
        w2_2 config = this.config;
        if (config == null || camera == null) return;
        config.d = width;
        config.e = height;
        openCamera(null, config, oesTextureId, listener);
    }

    public void releaseCamera() {
        Device device = camera;
        camera = null;
        if (device == null) return;
        device.hardware.stopPreview();
        device.hardware.release();
        device.surfaceTexture.release();
    }
}
