package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;

import java.util.ArrayList;

import app.editor.EditMode;
import app.editor.ToolItem;

/**
 * The editor's main menu row (its bottom bar): one entry a tool that EditorHandler's message 8
 * opens in the editor's mode, each with its word; a tap selects the entry and opens its tool in
 * place of the open one. resetMenu puts the selection back on the first entry and redraws both rows.
 */
public class MenuFragment extends Fragment {
    /** The tools by id: all of them on one photo; on several photos those that work on their layers. */
    static final int[] SINGLE_TOOLS = {5, 6, 7, 9, 10, 11, 12, 15, 16, 17, 18, 24};
    static final int[] LAYOUT_TOOLS = {9, 10, 16};
    static final int[] WORDS = {R.string.editor_menu_adjust, R.string.editor_menu_crop, R.string.editor_menu_rotate,
            R.string.editor_menu_stickers, R.string.editor_menu_text, R.string.editor_menu_filter, R.string.editor_menu_curves,
            R.string.editor_menu_doodle, R.string.editor_menu_frame, R.string.editor_menu_shape, R.string.editor_menu_mirror,
            R.string.editor_menu_mosaic};

    public RecyclerView.Adapter menuList;
    public int selectedPosition;
    public final ArrayList<ToolItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PhotoEditorActivity editor = (PhotoEditorActivity) requireActivity();
        items.clear();
        for (int id : editor.editMode == EditMode.Single ? SINGLE_TOOLS : LAYOUT_TOOLS) {
            ToolItem item = new ToolItem();
            item.mode = id;
            for (int i = 0; i < SINGLE_TOOLS.length; i++) if (SINGLE_TOOLS[i] == id) item.title = WORDS[i];
            items.add(item);
        }
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(menuList = new EntryAdapter());
        return list;
    }

    public void resetMenu() {
        int previous = selectedPosition;
        selectedPosition = 0;
        if (menuList != null) {
            menuList.notifyItemChanged(previous);
            menuList.notifyItemChanged(0);
        }
    }

    /** An entry's tap: it is selected, and message 8 closes the open tool and opens this one. */
    void open(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        menuList.notifyItemChanged(previous);
        menuList.notifyItemChanged(position);
        PhotoEditorActivity editor = (PhotoEditorActivity) requireActivity();
        editor.pendingRemove = true;
        editor.pendingOpen = true;
        editor.pendingToolId = items.get(position).mode;
        editor.handler.sendEmptyMessage(8);
    }

    final class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView entry = new TextView(parent.getContext());
            entry.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            entry.setGravity(Gravity.CENTER);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            entry.setPadding(padding, 0, padding, 0);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(entry) { };
            entry.setOnClickListener(v -> {
                if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) open(holder.getBindingAdapterPosition());
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView entry = (TextView) holder.itemView;
            entry.setText(items.get(position).title);
            entry.setTextColor(position == selectedPosition ? getResources().getColor(R.color.color_avic, null) : Color.WHITE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
