package capture;

import android.widget.ImageView;

import com.fenvaro.tucamera.CameraActivity;

import permission.PermissionUtils;

/** Once the album may be read, shows its latest photo in the thumbnail view. */
public class OpenAlbumCallback implements PermissionUtils.Callback {
    private final CameraActivity activity;
    private final ImageView view;

    public OpenAlbumCallback(CameraActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGranted() {
        activity.loadAlbumThumbnail(view, null);
    }
}
