/*
 * Returns the window's display cutout, or null when there is none to read.
 */
package util;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/** The screen's cutout (notch), if the window has one. */
public class DisplayCutoutUtils {
    public static DisplayCutout getCutout(Activity activity) {
        // Cutouts exist only from Android P. Below it the result is null, and it is also null
        // while the decor view has no root insets yet.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return null;
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null ? insets.getDisplayCutout() : null;
    }
}
