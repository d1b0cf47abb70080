package net.fenvaro.android.xmlparser.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class ScreenUtils {

    /**
     * True when the screen has a cutout (notch) that the window's insets report.
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
