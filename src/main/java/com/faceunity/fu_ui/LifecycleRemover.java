/*
 * Lifecycle observer that, when its owner is destroyed, removes the stored dialog from
 * SplitLanguageManager's shared stateListeners. This keeps the entry from outliving the owner.
 */
package com.faceunity.fu_ui;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import app.ui.dialogs.DownloadProgressDialog;

public final class LifecycleRemover implements DefaultLifecycleObserver {
    public final DownloadProgressDialog key;

    public LifecycleRemover(final DownloadProgressDialog key) {
        this.key = key;
    }

    @Override
    public final void onDestroy(final LifecycleOwner owner) {
        SplitLanguageManager.stateListeners.remove(this.key);
    }
}
