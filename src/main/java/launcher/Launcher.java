package launcher;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity;

/**
 * Opens the gallery's picker for one photo from a fragment, which gets the picked path
 * ("key-select-paths") back under requestCode.
 */
public final class Launcher {

    public static void open(Activity activity, Fragment fragment, int requestCode) {
        Intent intent = new Intent(activity, CGallerySelectActivity.class);
        intent.putExtra("args-media-type", 2);
        intent.putExtra("args-max-select-count", 1);
        intent.putExtra("args-min-select-count", 1);
        intent.putExtra("args-finish-activity", true);
        fragment.startActivityForResult(intent, requestCode);
    }
}
