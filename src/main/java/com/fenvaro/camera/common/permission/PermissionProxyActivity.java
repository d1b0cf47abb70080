/*
 * An edge-to-edge activity that obtains runtime permissions for its caller. It reads the
 * permission names from the "param_permission" extra and reports straight away through the static
 * callback when every one is already granted. Otherwise it asks the system, sorts the answers into
 * granted, denied with rationale, and denied without further prompting, and reports each non-empty
 * group. It finishes in every case with no transition animation, and the caller must set the
 * callback before starting it.
 */
package com.fenvaro.camera.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvaro.camera.common.R;

import java.util.ArrayList;
import java.util.List;

import permissions.PermissionCallback;

public class PermissionProxyActivity extends Activity {
    /**
     * Holds the intent extra; when it is null the activity finishes without calling the callback.
     */
    public String[] permissions;
    /** Set by the caller before it starts this activity; answered once the system reports. */
    public static PermissionCallback callback;

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations removes the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_proxy_layout);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.BLACK);
        View decorView = window.getDecorView();
        // Content is laid out behind the status and navigation bars, and the status bar is
        // transparent.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Display-cutout mode exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        permissions = getIntent().getStringArrayExtra("param_permission");
        if (null == permissions) {
            finish();
            return;
        }
        int length = permissions.length;
        boolean permission = true;
        // Stops at the first missing permission, and an exception from the check counts as not
        // granted. An empty array leaves the flag true, so the callback receives the empty array.
        for (int i = 0; i < length; i++) {
            boolean granted;
            try {
                granted = ContextCompat.checkSelfPermission(this, permissions[i]) == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                granted = false;
            }
            if (!granted) {
                permission = false;
                break;
            }
        }
        if (permission) {
            // All granted: the full original array is reported and no system dialog appears.
            if (callback != null) callback.onPermissionsGranted(permissions);
            finish();
            return;
        }
        // Request code 1 is sent, but the result handler does not check it.
        ActivityCompat.requestPermissions(this, permissions, 1);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> permissionAllow = new ArrayList<>();
        List<String> permissionDeny = new ArrayList<>();
        List<String> permissionDenyNotAskAgain = new ArrayList<>();
        // Uses the parameter arrays, not the field. Example: CAMERA granted and RECORD_AUDIO
        // denied with rationale true gives allowed [CAMERA] and rationale [RECORD_AUDIO].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionAllow.add(permissions[i]);
            } else {
                // After a denial, a false rationale means the system will not show the prompt
                // again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    permissionDeny.add(permissions[i]);
                } else {
                    permissionDenyNotAskAgain.add(permissions[i]);
                }
            }
        }
        Log.e("permissionTest", "permissionAllow.size=" + permissionAllow.size());
        Log.e("permissionTest", "permissionDeny.size=" + permissionDeny.size());
        Log.e("permissionTest", "permissionDenyNotAskAgain.size=" + permissionDenyNotAskAgain.size());
        // The caller's callback hears each non-empty group.
        if (permissionAllow.size() > 0) {
            String[] allowed = permissionAllow.toArray(new String[0]);
            if (callback != null) callback.onPermissionsGranted(allowed);
        }
        if (permissionDenyNotAskAgain.size() > 0) {
            String[] deniedNotAskAgain = permissionDenyNotAskAgain.toArray(new String[0]);
            if (callback != null) callback.onPermissionsDenied(deniedNotAskAgain);
        }
        if (permissionDeny.size() > 0) {
            String[] denied = permissionDeny.toArray(new String[0]);
            if (callback != null) callback.onPermissionsShowRationale(denied);
        }
        // Reached also when all three lists are empty, as when the system returns empty arrays for
        // an interrupted request.
        finish();
    }
}
