package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The shop list's RecyclerView, which keeps whether the list has been set to its saved position
 * (the shops restore it across a recreation).
 */
public class RawYRecyclerView extends RecyclerView {

    private boolean setLocation;

    public RawYRecyclerView(Context context) {
        super(context);
    }

    public RawYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSetLocation(boolean setLocation) {
        this.setLocation = setLocation;
    }
}
