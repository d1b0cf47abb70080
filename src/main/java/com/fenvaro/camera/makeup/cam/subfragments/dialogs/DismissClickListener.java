/*
 * Click listener that closes its dialog; every mode performs the same dismiss, so the mode value
 * does not change behaviour.
 */
package com.fenvaro.camera.makeup.cam.subfragments.dialogs;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatDialog dialog;

    public DismissClickListener(AppCompatDialog dialog, int i) {
        this.mode = i;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any mode value, including ones beyond 0 and 1, reaches a dismiss call.
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
