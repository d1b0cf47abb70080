/*
 * Keeps the refused permissions together with the activity, requester and callback. On confirm, it
 * passes them to PermissionUtils.checkAndRun, which runs the callback at once if every permission
 * is now held and otherwise requests them again.
 */
package permission;

import android.app.Activity;

import java.util.List;

import request.PermissionRequester;

/** The permission dialog's answer: on confirm, the refused permissions are asked for again. */
public class DialogListener {
    private final Activity activity;
    private final PermissionRequester requester;
    private final PermissionUtils.Callback callback;
    private final List<String> permissions;

    public DialogListener(Activity activity, PermissionRequester requester, PermissionUtils.Callback callback, List<String> permissions) {
        this.activity = activity;
        this.requester = requester;
        this.callback = callback;
        this.permissions = permissions;
    }

    public void onConfirm() {
        // The list becomes an array, and no rationale flag is passed.
        PermissionUtils.checkAndRun(activity, requester, callback, permissions.toArray(new String[0]), false);
    }
}
