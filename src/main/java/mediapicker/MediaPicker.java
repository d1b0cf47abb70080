package mediapicker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity;

/**
 * Opens the gallery's picker for one photo; the picked Uris come back to the fragment's
 * onActivityResult under "key-select-uris".
 */
public final class MediaPicker {
    public static void open(Activity activity, Fragment fragment, int requestCode) {
        Intent intent = new Intent(activity, CGallerySelectActivity.class)
                .setAction(Intent.ACTION_PICK)
                .setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }
}
