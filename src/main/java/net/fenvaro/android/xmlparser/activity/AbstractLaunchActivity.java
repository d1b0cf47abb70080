package net.fenvaro.android.xmlparser.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The launch screen: asks for the permissions that the subclass names, then opens its next screen, at
 * once when it may enter without an ad, else when the longest wait for the full-screen ad has passed.
 */
public abstract class AbstractLaunchActivity extends Activity {
    private static final int PERMISSION_REQUEST_CODE = 0x10;
    protected int mAdShowInterval;
    protected String mAdsId;
    protected String mHighAdsId;
    /** The longest and shortest time, in milliseconds, that the screen waits for the ad. */
    protected long mMaxLastTime;
    protected long mMinLastTime;

    protected abstract void initParams();

    protected abstract String[] getPermissions();

    protected abstract Class getActivityClass();

    protected abstract boolean isEnterWithoutAds();

    protected abstract boolean isDebug();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        List<String> missing = new ArrayList<>();
        for (String permission : getPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) {
            enter();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) enter();
    }

    private void enter() {
        // No full-screen ad loads, so without leave to enter at once the screen waits out the ad's time.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(AbstractLaunchActivity.this, getActivityClass()));
                finish();
            }
        }, isEnterWithoutAds() ? 0 : mMaxLastTime);
    }
}
