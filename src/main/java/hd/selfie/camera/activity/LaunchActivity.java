/*
 * Launch screen configured entirely through overrides of its base class: it supplies two
 * full-screen ad ids, an interval and two time bounds, the storage and camera permissions to
 * request, and MainActivity as the activity to open next. It also returns true for entering
 * without ads and false for debug.
 */
package hd.selfie.camera.activity;

import android.Manifest;

import hd.selfie.camera.util.AppConfig;

import net.fenvaro.android.xmlparser.activity.AbstractLaunchActivity;

public class LaunchActivity extends AbstractLaunchActivity {

    private String[] PERMISSIONS_CAMERA_AND_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    protected void initParams() {
        mAdShowInterval = 4;
        mAdsId = AppConfig.FULL_AD_KEY;
        mHighAdsId = AppConfig.FULL_AD_HIGHT_KEY;
        mMaxLastTime = 300L;
        mMinLastTime = 100L;
    }

    @Override
    protected String[] getPermissions() {
        return PERMISSIONS_CAMERA_AND_STORAGE;
    }

    @Override
    protected Class getActivityClass() {
        return MainActivity.class;
    }

    @Override
    protected boolean isEnterWithoutAds() {
        return true;
    }

    @Override
    protected boolean isDebug() {
        return false;
    }
}
