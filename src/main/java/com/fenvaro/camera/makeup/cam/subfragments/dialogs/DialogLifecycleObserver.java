package com.fenvaro.camera.makeup.cam.subfragments.dialogs;

import androidx.appcompat.app.h;
import androidx.lifecycle.e_2;
import androidx.lifecycle.z_2;

// Dismisses the dialog, if it is still showing, on the observed lifecycle events.
public final class DialogLifecycleObserver implements e_2 {
    /**
     * The mode only picks between identical branches, so both callbacks behave the same whatever
     * its value.
     */
    public final int mode;
    public final h dialog;

    public DialogLifecycleObserver(h dialog, int i) {
        this.mode = i;
        this.dialog = dialog;
    }

    @Override // androidx.lifecycle.e_2
    public final void onDestroy(z_2 owner) {
        switch (this.mode) {
            case 0: {
                h dialog = this.dialog;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 1: {
                h dialog = this.dialog;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 2: {
                h dialog = this.dialog;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            default: {
                h dialog = this.dialog;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
        }
    }

    @Override // androidx.lifecycle.e_2
    public final void d(z_2 owner) {
        switch (this.mode) {
            case 0: {
                h dialog = this.dialog;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 1: {
                h dialog = this.dialog;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 2: {
                h dialog = this.dialog;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            default: {
                h dialog = this.dialog;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
        }
    }
}
