/*
 * Lifecycle observer that closes a dialog when its owner pauses or is destroyed, so the dialog
 * does not outlive the screen that showed it. Every mode runs the same check-then-dismiss step in
 * both callbacks, and other lifecycle events fall to the interface's empty defaults.
 * DialogDismissListener is the counterpart that unregisters an observer of this type.
 */
package com.fenvaro.camera.makeup.cam.subfragments.dialogs;

import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

// Dismisses the dialog, if it is still showing, on the observed lifecycle events.
public final class DialogLifecycleObserver implements DefaultLifecycleObserver {
    public final int mode;
    public final AppCompatDialog dialog;

    public DialogLifecycleObserver(AppCompatDialog dialog, int i) {
        this.mode = i;
        this.dialog = dialog;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        switch (this.mode) {
            case 0: {
                AppCompatDialog dialog = this.dialog;
                // The isShowing check keeps dismiss from being called on a dialog that is already
                // closed or was never shown.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 1: {
                AppCompatDialog dialog = this.dialog;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 2: {
                AppCompatDialog dialog = this.dialog;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            default: {
                AppCompatDialog dialog = this.dialog;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        switch (this.mode) {
            case 0: {
                AppCompatDialog dialog = this.dialog;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 1: {
                AppCompatDialog dialog = this.dialog;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 2: {
                AppCompatDialog dialog = this.dialog;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            default: {
                AppCompatDialog dialog = this.dialog;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
        }
    }
}
