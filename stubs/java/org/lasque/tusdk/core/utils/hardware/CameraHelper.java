// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.core.utils.hardware;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Camera checks and size lists. */
public class CameraHelper {
    /** Shows an alert and answers true when the device has no camera. */
    public static boolean showAlertIfNotSupportCamera(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) return false;
        new AlertDialog.Builder(context).setMessage("No camera").setPositiveButton(android.R.string.ok, null).show();
        return true;
    }

    /** The sizes, largest area first. */
    public static List<Camera.Size> sortSizeList(List<Camera.Size> sizes) {
        List<Camera.Size> sorted = new ArrayList<>(sizes);
        Collections.sort(sorted, (a, b) -> Integer.compare(b.width * b.height, a.width * a.height));
        return sorted;
    }
}
