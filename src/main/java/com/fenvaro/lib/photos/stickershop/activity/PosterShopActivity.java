package com.fenvaro.lib.photos.stickershop.activity;

import android.os.Bundle;

/** The shop that the poster collage panel opens: the sticker shop on its tab 0 (poster, film strip, background, stickers). */
public class PosterShopActivity extends StickerShopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("key_init_select_position", 0);
        super.onCreate(savedInstanceState);
    }
}
