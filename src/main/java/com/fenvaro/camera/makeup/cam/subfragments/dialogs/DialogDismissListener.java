/*
 * Dismiss listener that detaches a DialogLifecycleObserver from the lifecycle it was watching, so
 * the observer stops reacting to lifecycle events once the dialog has closed. All modes perform
 * the same removal.
 */
package com.fenvaro.camera.makeup.cam.subfragments.dialogs;

import android.content.DialogInterface;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;

// Removes the dialog's lifecycle observer once the dialog is dismissed.
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final DefaultLifecycleObserver observer;
    public final Lifecycle owner;

    /**
     * The observer is typed as DefaultLifecycleObserver but must be a DialogLifecycleObserver, or
     * the cast fails with ClassCastException on dismissal.
     */
    public DialogDismissListener(Lifecycle lifecycle, DefaultLifecycleObserver observer, int i) {
        this.mode = i;
        this.owner = lifecycle;
        this.observer = observer;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0: {
                DialogLifecycleObserver dialogLifecycleObserver = (DialogLifecycleObserver) this.observer;
                // Without this removal the observer would stay registered and keep the closed
                // dialog referenced from the lifecycle.
                this.owner.removeObserver(dialogLifecycleObserver);
                return;
            }
            case 1: {
                DialogLifecycleObserver dialogLifecycleObserver = (DialogLifecycleObserver) this.observer;
                this.owner.removeObserver(dialogLifecycleObserver);
                return;
            }
            case 2: {
                DialogLifecycleObserver dialogLifecycleObserver = (DialogLifecycleObserver) this.observer;
                this.owner.removeObserver(dialogLifecycleObserver);
                return;
            }
            default: {
                DialogLifecycleObserver dialogLifecycleObserver = (DialogLifecycleObserver) this.observer;
                this.owner.removeObserver(dialogLifecycleObserver);
                return;
            }
        }
    }
}
