package com.fenvaro.lib.photos.stickershop.activity;

import android.os.Bundle;

/** The shop that the free background panel opens: the sticker shop on its tab 2 (poster, film strip, background, stickers). */
public class FreeBackgroundActivity extends StickerShopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("key_init_select_position", 2);
        super.onCreate(savedInstanceState);
    }
}
