package com.fenvaro.lib.photos.stickershop.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.sticker.StickerShopFragment;

/**
 * The sticker shop opened from the editor's sticker panel: a StickerShopFragment with the extras
 * of the intent (isImmersiveStatusBar, key-background-type, key_shop_style_type, ...) as its
 * arguments; its result is the activity's.
 */
public class StickerShopActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            StickerShopFragment fragment = new StickerShopFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
