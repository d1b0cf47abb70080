/*
 * Settings screen with light system bars, a settings fragment, a banner ad and a promotional gift
 * menu item. The gift view is inflated in onCreate and later handed to PromotionManager, both when
 * the menu is built and whenever the promoted app list changes. The ad container is hidden on
 * resume or on an ad-free change, and the banner is destroyed with the screen.
 */
package com.fenvaro.camera;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;

import beauty.selfie.camera.R;

import callback.AdCallback;

import click.BackClickListener;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import config.CameraConfig;

import helper.ActivityHelper;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import promotion.AppInfo;
import promotion.AppListListener;
import promotion.PromotionManager;

import settings.SettingsFragment;

import util.AppUtils;

public class SettingActivity extends BaseActivity implements AppListListener, SettingsFragment.Host {
    public Toolbar toolbar;
    public GiftSwitchView giftSwitchView;
    public ViewGroup adContainer;

    @Override
    public final void onBackPressed() {
        // The real back navigation runs only in onClosed, after the back ad has been dismissed;
        // onShown does nothing.
        ActivityHelper.showBackAd(SettingActivity.this, new AdCallback() {
            @Override
            public void onShown() {

            }

            @Override
            public void onClosed() {
                SettingActivity.super.onBackPressed();
            }
        }, true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The white navigation bar pairs with the light-navigation-bar flag below, which turns its
        // icons dark.
        getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The status and navigation bar colours set here take effect only with this flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.WHITE);
        // layoutInDisplayCutoutMode exists only from Android P, so on older versions the window
        // keeps its default cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attr);
        }
        setContentView(R.layout.activity_camera_setting);
        CameraConfig.init(getApplicationContext());
        // The gift item is inflated without a parent; only its switch view is kept, so the menu
        // setup can use it later.
        View giftItem = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_gift_item, null);
        giftSwitchView = giftItem.findViewById(R.id.iv_gift_cover);
        adContainer = findViewById(R.id.ad_container);
        // The banner is requested before any ad-free check, and onResume hides the container
        // afterwards if the user is ad-free.
        AdsHelper.getInstance(AbstractApplication.getApplication()).showBannerAd(this, adContainer, null);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.fenvaro_settings));
        }
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setNavigationIcon(R.drawable.common_btn_back_black);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        // replace puts in a new SettingsFragment on every onCreate, including recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SettingsFragment(), null).commit();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        MenuItem itemGift = menu.findItem(R.id.ml_menu_gift);
        // The gift entry is shown only when promotion is enabled and PromotionManager does not
        // hide it; otherwise it stays invisible.
        if (AppUtils.isPromotionEnabled(this) && !PromotionManager.isGiftHidden()) {
            itemGift.setVisible(true);
            PromotionManager.setupGiftMenu(this, itemGift, giftSwitchView);
        } else {
            itemGift.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onFileListUpdated(ArrayList<AppInfo> files) {
        // Refreshes the gift icon from the updated promotion data and reports the list as handled.
        PromotionManager.updateGiftView(this, giftSwitchView);
        return true;
    }

    @Override
    public final void onAdFreeChanged() {
        // This only hides the container; nothing here makes it visible again if the ad-free state
        // is later lost.
        if (PromotionManager.isAdFree(this)) {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // giftSwitchView is stopped only if it was created, then the banner is torn down and the
        // container reference dropped.
        if (giftSwitchView != null) {
            giftSwitchView.stop();
        }
        AdsHelper.getInstance(AbstractApplication.getApplication()).destroyBannerAd(adContainer);
        adContainer = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (PromotionManager.isAdFree(this)) {
            adContainer.setVisibility(View.GONE);
        }
    }

}
