package com.fenvaro.camera.app;

import android.app.Activity;

import com.fenvaro.photos.gallery.simple.GalleryHelper;

import gallery.util.GalleryUtils;

import launcher.GalleryLauncher;

/**
 * The gallery's launcher that WelcomeActivity calls at each start (mode 0, the one mode the
 * program names): once media access is granted it sets up the gallery (its folders and a first
 * load of the media), as the main program does at its start.
 */
public class CGalleryLauncher implements GalleryLauncher {
    @Override
    public void launch(Activity activity, int mode) {
        if (GalleryUtils.hasStoragePermission(activity, true)) {
            GalleryHelper.init(GalleryHelper.GalleryConfig.getInstance(), activity.getApplicationContext());
        }
    }
}
