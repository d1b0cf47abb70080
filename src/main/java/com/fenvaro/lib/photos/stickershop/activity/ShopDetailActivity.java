package com.fenvaro.lib.photos.stickershop.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.sticker.ShopDetailFragment;

/**
 * An item's page of the shop: a ShopDetailFragment with the extras of the intent (shop_editor_type,
 * shop_file_name, shop_request_code, ...) as its arguments; its result is the activity's.
 */
public class ShopDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ShopDetailFragment fragment = new ShopDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
