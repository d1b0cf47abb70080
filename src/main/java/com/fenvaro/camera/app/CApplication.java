/*
 * Application start-up for the camera app: it sets up the filter SDK and loader, queues background
 * downloads of sticker and photo-editor config files, registers global hooks, callbacks and the
 * media module, and schedules a warm-up. The hook, callback and module are set before
 * super.onCreate runs, while the theme and photo-editor setup come after it. A shared ThemeManager
 * singleton is created or rebound here and the stored theme is forced to light. getModuleConfigs
 * supplies one grouped config with four groups in slots 0 to 3, and getWorkManagerConfiguration
 * limits WorkManager logging.
 */
package com.fenvaro.camera.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.ModuleLocator;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import appmodule.AppModuleConfig;

import bundle.AnimejiBundleTask;
import bundle.AvatarBundleTask;
import bundle.EmojiBundleTask;
import bundle.GooglyEyesBundleTask;

import callbacks.CallbackRegistry;
import callbacks.DefaultCallback;

import com.fenvaro.cameraapp.R;
import com.fenvaro.lib.photos.editor.EditorContext;
import com.fenvaro.lib.photos.stickershop.prepare.CutoutBackgroundConfigParserWorker;
import com.fenvaro.lib.photos.stickershop.prepare.CutoutStencilConfigParserWorker;
import com.fenvaro.lib.photos.stickershop.prepare.MosaicConfigParserWorker;
import com.fenvaro.tucamera.views.props.model.DownLoadConfigFileWorker;
import com.tusdk.pulse.Engine;
import com.tusdk.pulse.filter.TuSDKFilter;

import group.ConfigGroup;
import group.Group100;
import group.Group200;
import group.Group300;
import group.Group400;

import group100.AppGroup100;
import group100.Item100;
import group100.Item102;
import group100.Item103;

import group200.AppGroup200;
import group200.Item200;
import group200.Item201;
import group200.Item202;
import group200.Item203;
import group200.Item204;

import group300.AppGroup300;
import group300.Item300;
import group300.Item301;
import group300.Item302;
import group300.Item303;
import group300.Item304;
import group300.Item305;
import group300.Item306;
import group300.Item308;

import group400.AppGroup400;
import group400.Item400;

import hooks.DefaultHook;
import hooks.HookRegistry;

import item.GroupItem;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import loader.Loader;
import loader.LoaderConfiguration;

import module.GroupedModuleConfig;
import module.ModuleConfig;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import org.lasque.tusdkpulse.core.TuSdk;
import org.lasque.tusdkpulse.core.TuSdkContext;

import pixels.PixelsRequestExecutor;

import prefs.PreferencesHelper;

import resources.ResourceLookup;

import server.ServerConfig;

import strings.RemoteStringsTask;

import theme.ThemeManager;

import warmup.WarmUp;

public class CApplication extends AbstractApplication implements Configuration.Provider {

    @Override
    public void onCreate() {
        // Installed first, ahead of the filter and loader setup and ahead of super.onCreate.
        HookRegistry.instance.setHook(new DefaultHook());
        // Tusdk init.
        TuSDKFilter.register();
        TuSdk.setResourcePackageClazz(R.class);
        TuSdkContext.setNeedIgnoreCase(true);
        // The loader is set up from this application before TuSdk.init is called below.
        Loader.getInstance().init(new LoaderConfiguration.Builder(this).build());
        TuSdk.enableDebugLog(false);
        Engine.getInstance().setLogLevel(1);
        TuSdk.init(this, "YOUR_TUSDK_APP_KEY");

        // Sticker category config download, only on a connected network.
        String[] downloadPaths = {license.LicenseManager.getBaseUrl() + "VideoEditorTutu/sticker/", license.LicenseManager.getBaseUrl() + "VideoEditorTutu/sticker/"};
        String[] types = {"camerastickercategories", "mvstickercategories"};
        // With KEEP, a unique work named "DownLoadConfigFileWorker" that is already pending or
        // running makes this request a no-op, so repeated launches do not stack downloads. The two
        // arrays are read pairwise: index 0 pairs the first path with "camerastickercategories",
        // index 1 the second with "mvstickercategories". The CONNECTED constraint holds the work
        // until a network is available.
        WorkManager.getInstance(getApplicationContext()).enqueueUniqueWork("DownLoadConfigFileWorker", ExistingWorkPolicy.KEEP, Collections.singletonList(new OneTimeWorkRequest.Builder(DownLoadConfigFileWorker.class).setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).setInputData(new Data.Builder().putStringArray("DOWNLOAD_PATH", downloadPaths).putStringArray("TYPES", types).build()).build()));

        CallbackRegistry.instance.setCallback(new DefaultCallback());
        // Set before super.onCreate, so it is in place during the base class start-up.
        ModuleLocator.module = new CMediaModule();
        // prepare runs synchronously, while start is posted to the main looper and runs about 1000
        // ms later, after onCreate has returned.
        WarmUp.prepare();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                WarmUp.start();
            }
        }, 1000);
        // Called only after the hook, callback, module and warm-up preparation above.
        super.onCreate();

        ThemeManager themeManager = ThemeManager.instance;
        // First start: builds the singleton and loads the stored theme, which is -1 when
        // "key_theme" was never written.
        if (themeManager == null) {
            ThemeManager newManager = new ThemeManager();
            newManager.preferences = PreferencesHelper.Companion.getInstance(this);
            newManager.theme = newManager.preferences.sharedPreferences.getInt("key_theme", -1);
            newManager.contextRef = new WeakReference<>(this);
            ThemeManager.instance = newManager;
        } else {
            // An existing instance keeps its theme and helper and only rebinds its context to this
            // application.
            themeManager.contextRef = new WeakReference<>(this);
        }
        themeManager = ThemeManager.instance;
        // The reference is weak, so the manager does not keep the context reachable by itself.
        Reference<Context> contextRef = themeManager.contextRef;
        if (contextRef != null) {
            Context context = contextRef.get();
            if (context != null) {
                int uiMode = context.getResources().getConfiguration().uiMode;
            }
        }
        // Force the light theme and store it.
        if (themeManager.theme != 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            themeManager.theme = 0;
            PreferencesHelper preferences = themeManager.preferences;
            // With a null helper the 0 is kept only in memory, and the block runs again on the
            // next launch.
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
                editor.putInt("key_theme", 0);
                editor.apply();
            }
        }

        //Photo Editor Init.
        ResourceLookup.rClassName = R.class.getName();
        EditorContext.application = this;
        // One executor instance is shared by the four bundle tasks below.
        PixelsRequestExecutor executor = PixelsRequestExecutor.getInstance(getApplicationContext(), false);
        // Each task is started here and none is awaited, so onCreate continues while they run.
        new GooglyEyesBundleTask(executor).execute();
        new EmojiBundleTask(executor).execute();
        new AvatarBundleTask(executor).execute();
        new AnimejiBundleTask(executor).execute();

        // Each download pairs two URLs and a config name with the worker class that parses the
        // result. The context passed is PixelsRequestExecutor's static context, read after
        // getInstance above.
        com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker.enqueueDownload(PixelsRequestExecutor.context, license.LicenseManager.getBaseUrl() + "photolib/background_cutout/cutout_background_1.json"
                , license.LicenseManager.getBaseUrl() + "photolib/background_cutout/cutout_background_1.json", "cutout_background", CutoutBackgroundConfigParserWorker.class);
        com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker.enqueueDownload(PixelsRequestExecutor.context, license.LicenseManager.getBaseUrl() + "photolib/cutout_stencil/cutout_stencil_1.json"
                , license.LicenseManager.getBaseUrl() + "photolib/cutout_stencil/cutout_stencil_1.json", "cutout_stencil", CutoutStencilConfigParserWorker.class);
        com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker.enqueueDownload(PixelsRequestExecutor.context, license.LicenseManager.getBaseUrl() + "photolib/mosaic/mosaic.json"
                , license.LicenseManager.getBaseUrl() + "photolib/mosaic/mosaic.json.json", "mosaic", MosaicConfigParserWorker.class);
        // The country code is compared exactly, so "HK" matches and "hk" does not. An empty code
        // matches none of the four, and no task starts.
        String country = Locale.getDefault().getCountry();
        if (TextUtils.equals(country, "CN") || TextUtils.equals(country, "HK")
                || TextUtils.equals(country, "MO") || TextUtils.equals(country, "TW")) {
            // For country "TW", the URL ends in "photolib/string/TW/strings.xml" after the base
            // URL.
            String url = (ServerConfig.useChinaServer ? license.LicenseManager.getBaseUrl() + "photolib/string/" : license.LicenseManager.getBaseUrl() + "photolib/string/") + country + "/strings.xml";
            // Runs on a plain new thread, with none of the network constraint applied to the
            // WorkManager requests above.
            new Thread(new RemoteStringsTask(PixelsRequestExecutor.context, url, country)).start();
        }
    }

    @Override
    public List<ModuleConfig> getModuleConfigs() {
        // A new list holding one config is built on each call.
        ArrayList<ModuleConfig> moduleConfigs = new ArrayList<>();
        GroupedModuleConfig moduleConfig = new AppModuleConfig();
        // Groups are keyed by slot, their items by id.
        SparseArray<ConfigGroup> groups = moduleConfig.groups;
        Group200 group200 = new AppGroup200();
        SparseArray<GroupItem> items200 = group200.items;
        items200.put(200, new Item200());
        items200.put(201, new Item201());
        items200.put(202, new Item202());
        items200.put(203, new Item203());
        items200.put(204, new Item204());
        groups.put(0, group200);
        Group100 group100 = new AppGroup100();
        // Ids 100, 102 and 103 are registered; there is no 101.
        group100.items.put(100, new Item100());
        group100.items.put(102, new Item102());
        group100.items.put(103, new Item103());
        groups.put(1, group100);
        Group300 group300 = new AppGroup300();
        // SparseArray keeps its keys sorted, so this group iterates as 300, 301, 302, 303, 304,
        // 305, 306, 308 whatever the order of the puts; there is no 307.
        group300.items.put(301, new Item301());
        group300.items.put(302, new Item302());
        group300.items.put(303, new Item303());
        group300.items.put(300, new Item300());
        group300.items.put(304, new Item304());
        group300.items.put(308, new Item308());
        group300.items.put(305, new Item305());
        group300.items.put(306, new Item306());
        groups.put(2, group300);
        Group400 group400 = new AppGroup400();
        group400.items.put(400, new Item400());
        groups.put(3, group400);
        moduleConfigs.add(moduleConfig);
        return moduleConfigs;
    }

    @Override
    public kotlin.Pair<String, String> rateParams() {
        // The first value is this app's package name and the second is the contact address.
        return new kotlin.Pair<>(getPackageName(), "feedback@mail.example");
    }

    @Override
    public void onExtraInit() {

    }

    @Override
    public void onPreInit() {

    }

    @Override
    public void onPostInit() {

    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // WorkManager reads this through Configuration.Provider, and only messages at Log.ERROR or
        // above are logged.
        return new Configuration.Builder().setMinimumLoggingLevel(Log.ERROR).build();
    }
}
