/*
 * Forwards each preview size change, as a WrapSizeBlock, to the camera activity's session.
 */
package capture;

import android.util.Size;

import androidx.lifecycle.Observer;

import com.fenvaro.tucamera.CameraActivity;

import session.WrapSizeBlock;

/** Hands each new preview size to the camera screen's session. */
public class PreviewSizeObserver implements Observer<Size> {
    private final CameraActivity activity;

    public PreviewSizeObserver(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Size size) {
        // Sizes that arrive while the session is null are dropped, not queued.
        if (activity.session != null) activity.session.launch(new WrapSizeBlock(size, null));
    }
}
