package util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the app promotes other apps: only where the store that they come from is installed. */
public class AppUtils {
    public static boolean isPromotionEnabled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
