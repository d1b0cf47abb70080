package launcher;

import android.app.Activity;

import media.MediaLauncher;

/** A media module's launcher of its gallery, in the given mode (0: its setup at the program's start). */
public interface GalleryLauncher extends MediaLauncher {
    void launch(Activity activity, int mode);
}
