/*
 * Each shot is written straight into a new MediaStore image row. The row is inserted first, with a
 * generated display name, and the bitmap is then streamed into it as JPEG at quality 95. Only
 * after the write succeeds does the bitmap become the record view's preview and the new row's uri
 * feed the album thumbnail.
 */
package capture;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenvaro.tucamera.CameraActivity;

import java.io.OutputStream;

import org.lasque.tusdkpulse.core.utils.image.AlbumHelper;
import org.lasque.tusdkpulse.cx.hardware.camera.impl.TuCameraImpl;

/** Saves each photo taken to the album (DCIM/Camera) as JPEG and shows it as the album's thumbnail. */
public class CaptureShotListener implements TuCameraImpl.ShotListener {
    private final CameraActivity activity;

    public CaptureShotListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShotBitmap(Bitmap bitmap) {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, AlbumHelper.getAlbumFileName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The stream is closed by try-with-resources before the thumbnail is loaded, so the file
        // is complete when it is read.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            // Removing the inserted row keeps an empty entry out of the album; returning here
            // leaves the previous preview and thumbnail unchanged.
            if (uri != null) resolver.delete(uri, null, null);
            return;
        }
        activity.recordView.previewBitmap = bitmap;
        activity.loadAlbumThumbnail(activity.recordView.albumThumbView, uri.toString());
    }
}
