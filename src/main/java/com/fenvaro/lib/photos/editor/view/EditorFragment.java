package com.fenvaro.lib.photos.editor.view;

import android.view.View;

import androidx.fragment.app.Fragment;

/** The panel of the free layout's editing tools; hidePanel takes it off the screen. */
public class EditorFragment extends Fragment {
    public void hidePanel() {
        View view = getView();
        if (view != null) view.setVisibility(View.GONE);
    }
}
