// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import org.lasque.tusdk.core.activity.TuSdkFragmentActivity;

/** The SDK's fragment: its root view from a layout id, handed to loadView, and views looked up in it. */
public class TuFragment extends Fragment {
    private int rootViewLayoutId;
    private ViewGroup rootView;

    public void setRootViewLayoutId(int rootViewLayoutId) {
        this.rootViewLayoutId = rootViewLayoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = rootViewLayoutId != 0 ? (ViewGroup) inflater.inflate(rootViewLayoutId, container, false) : new FrameLayout(inflater.getContext());
        loadView(rootView);
        return rootView;
    }

    protected void loadView(ViewGroup view) {
    }

    public View getViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /** True when the fragment has handled the back press itself. */
    public boolean onBackPressed() {
        return false;
    }

    /** True when the fragment has taken the key. */
    public boolean onActivityKeyDispatcher(TuSdkFragmentActivity activity, int keyCode) {
        return false;
    }
}
