package com.fenvaro.lib.photos.stickershop.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.sticker.StickerGroupFragment;
import x4.CloseListener;

/**
 * Shows one sticker group (extra "key-group-name") in a StickerGroupFragment, opened from the main
 * screens' sticker groups; the page's close button closes it.
 */
public class StickerShowActivity extends AppCompatActivity implements CloseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    StickerGroupFragment.newInstance(0, intent.getStringExtra("key-group-name"),
                            intent.getBooleanExtra("key_is_from_editor", false),
                            intent.getBooleanExtra("isImmersiveStatusBar", false))).commit();
        }
    }

    @Override
    public void onClose() {
        finish();
    }
}
