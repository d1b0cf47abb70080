package com.fenvaro.lib.photos.stickershop.activity;

import android.os.Bundle;

/** The shop that the layouts tool's film strip (splicing) page opens: the sticker shop on its tab 1 (poster, film strip, background, stickers). */
public class SplicingShopActivity extends StickerShopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("key_init_select_position", 1);
        super.onCreate(savedInstanceState);
    }
}
