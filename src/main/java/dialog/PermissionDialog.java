package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import permission.DialogListener;

/** Tells which permissions the app still needs, under the app's name, and asks for them on OK. */
public class PermissionDialog {
    public static AlertDialog create(Context context, int titleRes, String permissions, DialogListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(permissions)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
