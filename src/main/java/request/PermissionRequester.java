/*
 * Passes permission requests to PermissionProxyActivity. It puts a callback in that activity's
 * static field, then starts the activity with the permissions as the param_permission extra.
 */
package request;

import android.app.Activity;
import android.content.Intent;

import com.fenvaro.camera.common.permission.PermissionProxyActivity;

import permission.PermissionUtils;
import permissions.PermissionCallback;

/** Asks for permissions on behalf of a screen through PermissionProxyActivity, and calls back once all are granted. */
public class PermissionRequester {
    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void request(String[] permissions, PermissionUtils.Callback callback) {
        // The field is static, so a second request made before the first is answered replaces the
        // first callback.
        PermissionProxyActivity.callback = new PermissionCallback() {
            @Override
            public void onPermissionsGranted(String... granted) {
                // Succeeds only when every requested permission is granted. A partial grant, a
                // rationale or a denial calls nothing.
                if (granted.length == permissions.length) callback.onGranted();
            }

            @Override
            public void onPermissionsShowRationale(String... denied) {
            }

            @Override
            public void onPermissionsDenied(String... denied) {
            }
        };
        activity.startActivity(new Intent(activity, PermissionProxyActivity.class).putExtra("param_permission", permissions));
    }
}
