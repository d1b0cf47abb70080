// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.lasque.tusdk.impl.activity.TuFragmentActivity;

/** Shows a component's fragment in an activity of its own. */
public class TuSdkHelperComponent {
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public void presentModalNavigationActivity(Fragment fragment, boolean filpAction) {
        TuFragmentActivity.pendingFragment = fragment;
        activity.startActivity(new Intent(activity, TuFragmentActivity.class));
    }
}
