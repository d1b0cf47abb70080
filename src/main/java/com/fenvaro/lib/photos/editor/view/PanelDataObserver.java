package com.fenvaro.lib.photos.editor.view;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;

import java.util.List;

import app.sticker.StickerPanelFragment;
import app.sticker.ui.StickerAdapter2;

/**
 * The sticker panel's feed of downloaded groups (kind 5): the list becomes the panel's groups, its
 * pager's pages and its group row, and the panel's group is selected again.
 */
public final class PanelDataObserver implements Observer<Object> {

    public final StickerPanelFragment fragment;
    public final int kind;

    public PanelDataObserver(StickerPanelFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object data) {
        List groups = (List) data;
        if (kind != 5 || groups == null || fragment.getContext() == null) {
            return;
        }
        fragment.groups = groups;
        fragment.adapter.groups = groups;
        fragment.adapter.notifyDataSetChanged();
        if (fragment.groupAdapter == null) {
            fragment.groupAdapter = new StickerAdapter2(fragment, fragment.getContext(), Glide.with(fragment), groups);
            fragment.groupRecyclerView.setAdapter(fragment.groupAdapter);
        } else {
            fragment.groupAdapter.payload = groups;
            fragment.groupAdapter.notifyDataSetChanged();
        }
        fragment.selectGroup(fragment.groupName);
    }
}
