package launcher;

import android.app.Activity;

import media.MediaLauncher;

/** A media module's launcher that opens its gallery in the given mode. */
public interface GalleryLauncher extends MediaLauncher {
    void launch(Activity activity, int mode);
}
