package com.faceunity.fu_ui;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

/**
 * What the camera's screens ask of the app they run in (the app's RateAndGalleryHelper): leaving
 * through the rate or exit dialog, and picking a photo from the gallery.
 */
public interface FuUiCallback {
    void showRateOrFinish(Activity activity);

    void openGallerySelect(FragmentActivity activity, ActivityResultLauncher<Intent> launcher, boolean isCreateV);
}
