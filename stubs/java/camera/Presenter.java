// Stand-in for the FaceUnity SDK's camera manager: one shared instance that opens the camera
// device (android.hardware.Camera, which Robolectric shadows) onto the renderer's OES texture.
// The SDK's camera config and open listener are passed through untyped: the stand-in opens the
// first camera and reports nothing back.
package camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import java.io.IOException;

public class Presenter {
    public static final Object lock = new Object();
    public static volatile Presenter instance;

    public volatile Device camera;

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
        android.hardware.Camera hardware = android.hardware.Camera.open();
        SurfaceTexture texture = new SurfaceTexture(oesTextureId);
        try {
            hardware.setPreviewTexture(texture);
        } catch (IOException e) {
            Log.e("Presenter", "setPreviewTexture failed", e);
        }
        hardware.startPreview();
        camera = new Device(hardware, texture);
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
