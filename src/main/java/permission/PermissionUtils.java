package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvaro.tucamera.CameraActivity;

import java.util.ArrayList;
import java.util.List;

import request.PermissionRequester;

/** Checks and asks for the camera screens' permissions. */
public class PermissionUtils {
    /** Called once the permissions asked for are granted. */
    public interface Callback {
        void onGranted();
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** The permissions that the user has already refused once. */
    public static List<String> getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) denied.add(permission);
        }
        return denied;
    }

    /** Asks for the camera screen's permissions, then runs the action. */
    public static void request(CameraActivity activity, RequestAction action, boolean showRationale) {
        activity.permissionHelper.request(capture.Permissions.CAMERA, action);
    }

    public static String formatPermissions(List<String> permissions) {
        StringBuilder text = new StringBuilder();
        for (String permission : permissions) {
            if (text.length() > 0) text.append('\n');
            text.append(permission.substring(permission.lastIndexOf('.') + 1));
        }
        return text.toString();
    }

    /** Runs the callback at once when the permissions are held, else once they are granted. */
    public static void checkAndRun(Activity activity, PermissionRequester requester, Callback callback, String[] permissions, boolean showRationale) {
        if (hasPermissions(activity, permissions)) {
            callback.onGranted();
        } else {
            requester.request(permissions, callback);
        }
    }
}
