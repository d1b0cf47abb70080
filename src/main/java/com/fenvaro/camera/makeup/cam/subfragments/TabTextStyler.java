/*
 * Tab listener that restyles a tab's built-in label when selection changes, using one text
 * appearance for the newly selected tab and another for the tab losing selection; reselection
 * changes nothing.
 */
package com.fenvaro.camera.makeup.cam.subfragments;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

// Switches the tab label between its two text appearances.
public final class TabTextStyler implements TabLayout.OnTabSelectedListener {
    @Override // ta.d_2
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override // ta.d_2
    public final void onTabSelected(TabLayout.Tab tab) {
        TextView textView;
        // A null tab, or a tab whose view has no text1 TextView, leaves the styling untouched.
        if (tab == null) {
            return;
        }
        View view = tab.view;
        if (view == null || (textView = (TextView) view.findViewById(android.R.id.text1)) == null) {
            return;
        }
        textView.setTextAppearance(2132018476);
    }

    @Override // ta.d_2
    public final void onTabUnselected(TabLayout.Tab tab) {
        TextView textView;
        // The lookup runs within this tab's own view, so only its label is found, not a label in
        // another tab.
        View view = tab.view;
        if (view == null || (textView = (TextView) view.findViewById(android.R.id.text1)) == null) {
            return;
        }
        textView.setTextAppearance(2132018477);
    }
}
