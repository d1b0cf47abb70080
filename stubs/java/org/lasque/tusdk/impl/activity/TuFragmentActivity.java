// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import org.lasque.tusdk.core.activity.TuSdkFragmentActivity;

/** An activity that builds its view in initView and shows the fragment handed to it, passing keys and back to it. */
public class TuFragmentActivity extends TuSdkFragmentActivity {
    /** The fragment that the next TuFragmentActivity shows (TuSdkHelperComponent hands it on). */
    public static Fragment pendingFragment;
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before initView, which may itself hand a fragment on to the next activity.
        fragment = savedInstanceState == null ? pendingFragment : null;
        pendingFragment = null;
        initView();
        if (fragment != null) {
            FrameLayout root = new FrameLayout(this);
            root.setId(View.generateViewId());
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        }
    }

    protected void initView() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment instanceof TuFragment && ((TuFragment) fragment).onActivityKeyDispatcher(this, keyCode)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (fragment instanceof TuFragment && ((TuFragment) fragment).onBackPressed()) return;
        super.onBackPressed();
    }
}
