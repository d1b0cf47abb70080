/*
 * Camera screen that layers promotion lists, rating and exit dialogs and ads on top of the shared
 * camera activity. Nearly all of the state lives in static fields of PromotionManager.
 * onPostResume fills those fields after a 1.5-second delay and starts the once-per-session work.
 * onFileListUpdated and onActivityResult feed results back into that state, and onDestroy saves
 * the counters to preferences and resets the flags so the next launch initializes again.
 * isRecordBusy returns true while recording; otherwise it picks between finishing, a rate dialog
 * and an exit dialog.
 */
package com.fenvaro.camera;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.ModuleLocator;

import app.PromotionHost;

import capture.Permissions;

import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity;
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.tucamera.CameraActivity;
import com.fenvaro.tucamera.views.record.RecordView;

import function.Action;

import helper.ActivityHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import media.MediaLauncher;
import media.MediaModule;

import model.AlbumItem;
import model.StickerGroup;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.update.UpdateManager;
import net.fenvaro.android.xmlparser.widget.dialog.ExitDialog;
import net.fenvaro.android.xmlparser.widget.dialog.RateDialog;

import promotion.AppInfo;
import promotion.PromotionIdleHandler;
import promotion.PromotionManager;

import stickers.StickerGroupListener;

import task.Task;

import tasks.TaskManager;

import util.AppUtils;
import util.DeviceUtils;

public class CCameraActivity extends CameraActivity implements StickerGroupListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Per-instance guard, set once the delayed startup has run, so later resumes of the same
     * instance only refresh a pending app list.
     */
    public boolean startupDone = false;

    @Override
    public final void onStickerGroupClick(StickerGroup groupModel) {
        // Opens the sticker shop page for the clicked group, identified by its name in the extra.
        Intent intent = new Intent(CCameraActivity.this, StickerShowActivity.class);
        intent.putExtra("isImmersiveStatusBar", true);
        intent.putExtra("key-group-name", groupModel.name);
        startActivity(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // updateManager is null before promotion data is loaded and after onDestroy, so results
        // are forwarded only while it exists.
        UpdateManager updateManager = PromotionManager.updateManager;
        if (updateManager != null) {
            updateManager.onActivityResult(this, requestCode, resultCode);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so that anything the superclass triggers sees this
        // instance as not yet started.
        startupDone = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Application application = getApplication();
        PromotionManager.appRunning = false;
        if (PromotionManager.preferences != null) {
            // The counters are written before the static fields are zeroed below; swapping the
            // order would save 0 and 1 instead of the real values.
            SharedPreferences.Editor edit = PromotionManager.preferences.edit();
            // Each destroy adds one to the stored open count, which onPostResume reads back as
            // appOpenTimes on the next launch.
            edit.putInt("app_open_times", PromotionManager.appOpenTimes + 1);
            edit.putInt("exit_dialog_showed_count", PromotionManager.exitDialogShowedCount + 1);
            edit.putInt("PLAY_ICON_INDEX", PromotionManager.playIconIndex);
            edit.apply();
        }
        // Resetting these flags makes the next onPostResume rerun the full initialization and the
        // once-per-session work.
        PromotionManager.initialized = false;
        PromotionManager.dataLoaded = false;
        PromotionManager.sessionStarted = false;
        PromotionManager.appOpenTimes = 0;
        PromotionManager.pendingAppList = null;
        PromotionManager.iconCache = null;
        PromotionManager.appList = null;
        PromotionManager.updateManager = null;
        PromotionManager.exitDialogShowedCount = 0;
        AdsHelper.Companion.getInstance(application).release();
        // Cancel all running tasks and clear their published list
        TaskManager taskManager = TaskManager.Companion.getInstance();
        for (Task task : taskManager.tasks) {
            task.cancel();
        }
        // The observers get an empty list before the backing list is cleared, so nothing keeps
        // showing the cancelled tasks.
        taskManager.tasksData.setValue(new ArrayList<>());
        taskManager.tasks.clear();
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        // The 1.5-second delay keeps this startup work out of the first frames after resume;
        // startupBlocked comes from the superclass and skips it entirely.
        runDelayed(1500L, new Action() {
            @Override
            public Object invoke() {
                if (!startupBlocked) {
                    if (!startupDone) {
                        // The static flag covers the whole process, while startupDone covers only
                        // this activity, so a new instance skips reading preferences that a
                        // previous one already loaded.
                        if (!PromotionManager.initialized) {
                            PromotionManager.preferences = PreferenceManager.getDefaultSharedPreferences(CCameraActivity.this);
                            PromotionManager.appIndex = DEFAULT_VALUE;
                            PromotionManager.appOpenTimes = PromotionManager.preferences.getInt("app_open_times", DEFAULT_VALUE);
                            if (AppUtils.isPromotionEnabled(CCameraActivity.this)) {
                                List<String> euCountries = DeviceUtils.getEuCountries(CCameraActivity.this);
                                String country = Locale.getDefault().getCountry();
                                // The lowercase country code wins if it is listed in
                                // target_country; otherwise an uppercase match in the EU list
                                // gives "eu", and anything else gives an empty string. For
                                // example, a code missing from the target list but found in the EU
                                // list ends as "/eu" with list path "V3/eu/PhotoAppList.xml".
                                PromotionManager.countryPath = (new ArrayList(Arrays.asList(CCameraActivity.this.getResources().getStringArray(com.fenvaro.cameraapp.R.array.target_country)))).contains(country.toLowerCase()) ? country.toLowerCase() : (euCountries.contains(country.toUpperCase()) ? "eu" : "");
                                if (!TextUtils.isEmpty(PromotionManager.countryPath)) {
                                    PromotionManager.countryPath = "/" + PromotionManager.countryPath;
                                    PromotionManager.appListXmlPath = "V3" + PromotionManager.countryPath + "/PhotoAppList.xml";
                                } else {
                                    PromotionManager.countryPath = "";
                                    PromotionManager.appListXmlPath = "V3/PhotoAppList.xml";
                                }
                                PromotionManager.iconDir = CCameraActivity.this.getFilesDir() + "/icon/";
                                PromotionManager.flashImageDir = CCameraActivity.this.getFilesDir() + "/flashimg/";
                                File file = new File(PromotionManager.iconDir);
                                // mkdirs is called only when the folder is absent, so repeated
                                // launches reuse the existing icon and flash-image folders.
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                File file2 = new File(PromotionManager.flashImageDir);
                                if (!file2.exists()) {
                                    file2.mkdirs();
                                }
                                PromotionManager.startDialogTimes = PromotionManager.preferences.getInt("start_dialog_times", DEFAULT_VALUE);
                                PromotionManager.playIconIndex = PromotionManager.preferences.getInt("PLAY_ICON_INDEX", DEFAULT_VALUE);
                                PromotionManager.exitDialogShowedCount = PromotionManager.preferences.getInt("exit_dialog_showed_count", DEFAULT_VALUE);
                            }
                            PromotionManager.initialized = true;
                        }
                        // Runs on every first startup of an instance, even when promotion is
                        // disabled and the country path was never set.
                        PromotionManager.loadAppList(CCameraActivity.this, CCameraActivity.this);
                        CCameraActivity.this.startupDone = true;
                        // sessionStarted keeps the host callback, the idle handler and the ad
                        // preload to one run per session until onDestroy clears it.
                        if (!PromotionManager.sessionStarted) {
                            Application app = CCameraActivity.this.getApplication();
                            if (app instanceof PromotionHost) {
                                ((PromotionHost) app).onPromotionInit();
                            }
                            PromotionManager.sessionStarted = true;
                            Looper.getMainLooper().getQueue().addIdleHandler(new PromotionIdleHandler(CCameraActivity.this));
                            // Ads are loaded only when they are not removed and the ad with id 102
                            // is not already loaded.
                            if (!AdsHelper.getInstance(AbstractApplication.getApplication()).isAdsRemoved() && !AdsHelper.getInstance(AbstractApplication.getApplication()).hasLoadedAd(102)) {
                                AdsHelper.getInstance(AbstractApplication.getApplication()).loadAds(CCameraActivity.this);
                            }
                        }
                    }
                    // Unlike the block above, this runs on every delayed resume and applies a list
                    // that arrived while the screen was in the background.
                    if (PromotionManager.pendingAppList != null) {
                        PromotionManager.refresh(CCameraActivity.this);
                    }
                }
                return null;
            }
        });
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final boolean onFileListUpdated(ArrayList<AppInfo> lastFlashlightIcon) {
        // The new list is stored before refresh so that refresh and the superclass both see it;
        // returning true reports the update as handled.
        PromotionManager.setAppList(lastFlashlightIcon);
        PromotionManager.refresh(this);
        super.onFileListUpdated(lastFlashlightIcon);
        return true;
    }

    @Override
    public final void loadAlbumImage(ImageView imageView) {
        // The album permission is requested first; the callback runs only once it is granted.
        ActivityHelper.requestPermissions(CCameraActivity.this, permissionHelper, new ActivityHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                MediaModule albumManager = ModuleLocator.get();
                // With a latest album item and a media module, the gallery selection screen opens,
                // though only if the module also has a launcher. Without either, the thumbnail is
                // loaded into imageView instead.
                if (latestAlbumItem != null && albumManager != null) {
                    MediaLauncher factory = albumManager.getLauncher();
                    if (factory != null) {
                        AlbumItem item = latestAlbumItem;
                        CCameraActivity.this.startActivity(new Intent(CCameraActivity.this, CGallerySelectActivity.class));
                    }
                } else {
                    loadAlbumThumbnail(imageView, null);
                }
            }
        }, Permissions.ALBUM, true);
    }

    @Override
    public final boolean isRecordBusy() {
        // Returns true on every path. During recording nothing else happens; otherwise the checks
        // below run in order and stop at the first that applies.
        if (recordView != null && recordView.isRecording()) {
            return true;
        }
        // Landscape mode and a missing network both finish the screen at once, without any dialog.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            finish();
        } else if (!DeviceUtils.isNetworkAvailable(getApplication())) {
            finish();
        } else if (!isFinishing()) {
            // Preferences may still be null if the delayed startup has not run yet, so they are
            // loaded here.
            if (PromotionManager.preferences == null) {
                PromotionManager.preferences = PreferenceManager.getDefaultSharedPreferences(this);
            }
            // Until APP_RATE is stored as true, the rate dialog is shown instead of any exit
            // handling.
            if (!PromotionManager.preferences.getBoolean("APP_RATE", false)) {
                new RateDialog().show(getSupportFragmentManager(), RateDialog.TAG);
            } else {
                if (PromotionManager.shouldExitDirectly(this)) {
                    finish();
                } else {
                    ViewGroup adView = AdsHelper.getInstance(getApplication()).bannerContainer;
                    // A banner counts as showable only when its container already holds at least
                    // one child view.
                    boolean isCanShowBannerAds = adView != null && adView.getChildCount() > 0;
                    ArrayList<AppInfo> fileList = PromotionManager.appList;
                    if (fileList == null || fileList.isEmpty()) {
                        if (!isCanShowBannerAds || PromotionManager.isAdFree(this)) {
                            finish();
                        } else {
                            new ExitDialog().show(getSupportFragmentManager(), ExitDialog.TAG);
                        }
                    } else {
                        // An appIndex past the end falls back to the first entry. For example,
                        // with 3 apps and appIndex 5, since 3 <= 5, fileList.get(0) is used.
                        AppInfo fileModel = fileList.size() <= PromotionManager.appIndex ? fileList.get(0) : fileList.get(PromotionManager.appIndex);
                        // The screen finishes without a dialog only when the promoted app is
                        // already installed and no banner can be shown, or the user is ad-free.
                        if (com.bumptech.glide.AppUtils.isPackageInstalled(this, fileModel.packageName) && (!isCanShowBannerAds || PromotionManager.isAdFree(this))) {
                            finish();
                        } else {
                            new ExitDialog().show(getSupportFragmentManager(), ExitDialog.TAG);
                        }
                    }
                }
            }
        }
        return true;
    }
}
