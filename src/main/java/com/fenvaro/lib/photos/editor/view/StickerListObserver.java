package com.fenvaro.lib.photos.editor.view;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import Ad.MultiViewAdapter;

/**
 * A sticker group's page: each list of the group's stickers from the database becomes the rows of
 * its grid.
 */
public final class StickerListObserver implements Observer<Object> {

    public final RecyclerView recyclerView;
    public final MultiViewAdapter adapter;

    public StickerListObserver(RecyclerView recyclerView, MultiViewAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public void onChanged(Object stickers) {
        if (stickers != null) {
            adapter.holder = stickers;
            adapter.notifyDataSetChanged();
        }
    }
}
