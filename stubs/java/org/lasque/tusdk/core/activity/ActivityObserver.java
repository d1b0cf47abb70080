// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.core.activity;

import org.lasque.tusdk.impl.TuAnimType;

/** Keeps the animations that the SDK's activities open and close with. */
public class ActivityObserver {
    public static final ActivityObserver ins = new ActivityObserver();
    private TuAnimType animPresent;
    private TuAnimType animDismiss;

    public void setAnimPresent(TuAnimType animPresent) {
        this.animPresent = animPresent;
    }

    public void setAnimDismiss(TuAnimType animDismiss) {
        this.animDismiss = animDismiss;
    }
}
