/*
 * A RecyclerView for the sticker panel's grid; both constructors only pass their arguments on and
 * add no behaviour.
 */
package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The sticker panel's grid of stickers. */
public class StickerRecyclerView extends RecyclerView {

    public StickerRecyclerView(Context context) {
        super(context);
    }

    public StickerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
