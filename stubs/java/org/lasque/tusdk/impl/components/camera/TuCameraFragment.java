// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.impl.components.camera;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.utils.hardware.InterfaceOrientation;
import org.lasque.tusdk.core.utils.hardware.TuSdkStillCamera;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The camera component: a camera with the option's facing and settings, its flash and switch buttons, whose shots are frames of one
 * plain colour in the option's output size, written as JPEG and handed to the delegate.
 */
public class TuCameraFragment extends TuFragment {
    /** The colour of every frame: no camera image is read here. */
    public static final int FRAME_COLOR = 0xFF808080;
    TuCameraOption option = new TuCameraOption();
    private TuCameraFragmentDelegate delegate;
    private TuSdkStillCamera camera;

    public interface TuCameraFragmentDelegate {
        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onTuAlbumDemand(TuCameraFragment fragment);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        open(option.avPostion);
        // The SDK's own buttons in the app's layout, found by name as the SDK finds its resources:
        // flash cycles Off, Auto and On; switch opens the camera of the other facing.
        button(view, "lsq_flashButton", v -> option.defaultFlashMode = CameraConfigs.CameraFlash.values()[(option.defaultFlashMode.ordinal() + 1) % 3]);
        button(view, "lsq_switchButton", v -> open(camera.isFrontFacingCameraPresent() ? CameraConfigs.CameraFacing.Back : CameraConfigs.CameraFacing.Front));
    }

    private void button(ViewGroup root, String name, View.OnClickListener listener) {
        View button = root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
        if (button != null) button.setOnClickListener(listener);
    }

    private void open(CameraConfigs.CameraFacing facing) {
        camera = new TuSdkStillCamera(facing);
        camera.adapter().setDisplayGuideLine(option.displayGuideLine);
        camera.adapter().setDisableFocusBeep(option.disableFocusBeep);
        camera.adapter().setDisableCaptureSound(option.disableCaptureSound);
        camera.startCameraCapture();
    }

    public TuSdkStillCamera getCamera() {
        return camera;
    }

    public CameraConfigs.CameraFlash getDefaultFlashMode() {
        return option.defaultFlashMode;
    }

    public void onOrientationChanged(InterfaceOrientation orientation) {
    }

    /** Takes a shot: a plain frame in the output size, saved to the temporary folder or the album. */
    protected void handleCaptureButton() {
        if (camera == null || !camera.isCapturing()) return;
        int width = option.outputSize != null && option.outputSize.width > 0 ? option.outputSize.width : 960;
        int height = option.outputSize != null && option.outputSize.height > 0 ? option.outputSize.height : 1280;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME_COLOR);
        File dir = option.saveToAlbum ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera") : requireContext().getCacheDir();
        TuSdkResult result = new TuSdkResult();
        result.imageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(result.imageFile)) {
            frame.compress(Bitmap.CompressFormat.JPEG, option.outputCompress, out);
        } catch (IOException e) {
            if (delegate != null) delegate.onComponentError(this, result, new Error(e));
            return;
        }
        if (option.autoReleaseAfterCaptured) camera.stopCameraCapture();
        if (delegate != null && !delegate.onTuCameraFragmentCapturedAsync(this, result)) delegate.onTuCameraFragmentCaptured(this, result);
    }
}
