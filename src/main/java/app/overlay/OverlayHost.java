package app.overlay;

import android.app.Activity;

/** An overlay shown over an activity; its close button sets state 2 and finishes the activity. */
public class OverlayHost {
    public int state;
    public Activity activity;

    public OverlayHost(Activity activity) {
        this.activity = activity;
    }
}
