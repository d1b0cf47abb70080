package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The editor's main menu row: its list adapter and the selected entry. resetMenu puts the
 * selection back on the first entry and redraws both rows.
 */
public class MenuFragment extends Fragment {
    public RecyclerView.Adapter menuList;
    public int selectedPosition;

    public void resetMenu() {
        int previous = selectedPosition;
        selectedPosition = 0;
        if (menuList != null) {
            menuList.notifyItemChanged(previous);
            menuList.notifyItemChanged(0);
        }
    }
}
