package com.fenvaro.lib.photos.stickershop.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.sticker.StickerShopFragment;

/**
 * The sticker shop opened from the editor's sticker panel: a StickerShopFragment with the extras
 * of the intent (isImmersiveStatusBar, key-background-type, key_shop_style_type, ...) as its
 * arguments, from the editor; its result (the pick of a page's item) is the activity's.
 */
public class StickerShopActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            StickerShopFragment fragment = new StickerShopFragment();
            Bundle arguments = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            // The editor opens it: a page's pick is handed back to the editor, this activity's result.
            arguments.putBoolean("key_is_from_editor", true);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
