package com.fenvaro.camera.makeup.cam.subfragments;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.b_2;

// Switches the tab label between its two text appearances.
public final class TabTextStyler implements ta.d_2 {
    /**
     * No-op; only U and B change the label.
     */
    @Override // ta.d_2
    public final void s(b_2 tab) {
    }

    @Override // ta.d_2
    public final void U(b_2 tab) {
        TextView textView;
        if (tab == null) {
            return;
        }
        View view = tab.g;
        if (view == null || (textView = (TextView) view.findViewById(android.R.id.text1)) == null) {
            return;
        }
        textView.setTextAppearance(2132018476);
    }

    /**
     * Unlike U, this needs a non-null tab. A null tab.g or a missing text1 view leaves the style
     * unchanged.
     */
    @Override // ta.d_2
    public final void B(b_2 tab) {
        TextView textView;
        View view = tab.g;
        if (view == null || (textView = (TextView) view.findViewById(android.R.id.text1)) == null) {
            return;
        }
        textView.setTextAppearance(2132018477);
    }
}
