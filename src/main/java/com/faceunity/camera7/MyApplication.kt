/*
 * Application startup that wires the dependency component, language splits, background jobs and
 * media tracking, all from onCreate. onCreate first runs initOnce, which resolves the injector and
 * runs the base onCreate. It then fills SplitLanguageManager's language map from the split
 * manager, starts the init tasks and config downloads, and fetches a regional strings file for
 * some countries. Next it sets up RecentMediaHelper's observers, handler thread and URI matcher,
 * and sets up the gallery only when every media permission is granted. attachBaseContext installs
 * SplitCompat before any of this runs, and rateParams supplies the pair RateAndGalleryHelper
 * checks before its rate dialog.
 */
package com.faceunity.camera7

import app.di.ApplicationInjector
import app.notch.AppHelper
import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.UriMatcher
import android.os.Build
import android.os.HandlerThread
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker
import com.fenvaro.lib.photos.stickershop.prepare.CutoutBackgroundConfigParserWorker
import com.fenvaro.lib.photos.stickershop.prepare.CutoutStencilConfigParserWorker
import com.fenvaro.lib.photos.stickershop.prepare.MosaicConfigParserWorker
import com.fenvaro.photos.gallery.simple.GalleryHelper
import com.google.android.play.core.splitcompat.SplitCompat
import com.faceunity.fu_ui.InstalledLanguage
import com.faceunity.fu_ui.LanguageConfigurator
import com.faceunity.fu_ui.LanguageStateListener
import com.faceunity.fu_ui.RemoteLanguage
import com.faceunity.fu_ui.SplitLanguageManager
import com.faceunity.fu_ui.utils.RecentMediaHelper
import components.ComponentOwner
import componentmanager.HiltComponentManager
import download.StringsDownloader
import inject.InjectableApplication
import java.util.ArrayList
import java.util.Locale
import net.fenvaro.android.xmlparser.application.AbstractApplication
import androidx.core.content.ContextCompat as PermissionCompat
import rate.RateParams
import adapters.RecordHelper
import app.messaging.TypedHandler
import split.SplitManager
import split.SplitManagerFactory
import split.SplitModule
import splitdi.SplitComponent
import splitprovider.SplitManagerProvider
import startup.StartupInitializer
import tasks.InitTask

class MyApplication : AbstractApplication(), ComponentOwner, InjectableApplication {
    /**
     * Built once per application instance; both generatedComponent and initOnce go through this
     * one manager.
     */
    val appComponent: HiltComponentManager =
        HiltComponentManager(RecordHelper(this, 2))

    /**
     * Set on the first initOnce call so the component cast below runs only once.
     */
    var initialized = false

    // Resolves the injector once, then runs the base onCreate
    fun initOnce() {
        if (!initialized) {
            initialized = true
            // An as-cast throws ClassCastException when the component is not an
            // ApplicationInjector, so a mismatch surfaces at startup rather than later.
            appComponent.generatedComponent() as ApplicationInjector
        }
        // Outside the guard, so every call to initOnce reaches the base onCreate, not just the
        // first.
        super.onCreate()
    }

    override fun generatedComponent(): Any = appComponent.generatedComponent()

    override fun onCreate() {
        // Sums the checkSelfPermission results below; granted is 0 and denied is -1, so with two
        // permissions and one denied the total is 0 + -1 = -1, and it stays 0 only when every one
        // is granted.
        var permissionResult = 0
        this.initOnce()
        LanguageConfigurator.instance.applyAppConfig(this)
        // Creates the split component at most once per process: the null check sits inside the
        // lock on the factory class, so two racing callers cannot both build it.
        val splitComponent = synchronized(SplitManagerFactory::class.java) {
            if (SplitManagerFactory.instance == null) {
                val appContext: Context? = getApplicationContext()
                // Falls back to the application itself when getApplicationContext returns null.
                val context: Context = appContext ?: this
                SplitManagerFactory.instance = SplitComponent(SplitModule(context))
            }
            SplitManagerFactory.instance
        }
        // Must be set before the installed-language query and listener registration below, which
        // all go through this field.
        SplitLanguageManager.splitManager =
            (splitComponent!!.provider as SplitManagerProvider).get() as SplitManager
        // Every listed code starts as RemoteLanguage; the loop below then overwrites the ones
        // already installed, so this order matters.
        SplitLanguageManager.languageMap.put("zh", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("ar", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("bn", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("de", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("es", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("fr", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("hi", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("in", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("it", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("ja", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("ko", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("ms", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("pt", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("ru", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("th", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("tr", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("en", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("fil", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("ur", RemoteLanguage.INSTANCE)
        SplitLanguageManager.languageMap.put("vi", RemoteLanguage.INSTANCE)
        Log.e(
            "AppConfiguration",
            "mSplitManager.installedLanguages=${SplitLanguageManager.splitManager.getInstalledLanguages()}"
        )
        val installedLanguages: Set<String> =
            SplitLanguageManager.splitManager.getInstalledLanguages()

        // Iterate over each installed language and map to InstalledLanguage
        for (language in installedLanguages) {
            // Overwrites the RemoteLanguage entry, e.g. with "de" installed languageMap["de"]
            // becomes InstalledLanguage; an installed code not listed above is added as a new
            // entry.
            SplitLanguageManager.languageMap.put(language, InstalledLanguage.INSTANCE)
        }
        SplitLanguageManager.splitManager.registerListener(LanguageStateListener(this))

        val initManager = com.google.android.material.search.AppInitManager.getInstance(this@MyApplication, false)

        // The four tasks are started in the order 3, 0, 1, 2, each aimed at the same
        // AppInitManager instance.
        InitTask(3).apply { target = initManager }.execute()

        InitTask(0).apply { target = initManager }.execute()

        InitTask(1).apply { target = initManager }.execute()

        InitTask(2).apply { target = initManager }.execute()

        // Each config download is paired with a key name and the parser worker class passed to it;
        // every URL is built on LicenseManager's base URL.
        DownLoadConfigFileWorker.enqueueDownload(
            com.google.android.material.search.AppInitManager.appContext,
            license.LicenseManager.getBaseUrl() + "photolib/background_cutout/cutout_background_1.json",
            license.LicenseManager.getBaseUrl() + "photolib/background_cutout/cutout_background_1.json",
            "cutout_background",
            CutoutBackgroundConfigParserWorker::class.java
        )

        DownLoadConfigFileWorker.enqueueDownload(
            com.google.android.material.search.AppInitManager.appContext,
            license.LicenseManager.getBaseUrl() + "photolib/cutout_stencil/cutout_stencil_1.json",
            license.LicenseManager.getBaseUrl() + "photolib/cutout_stencil/cutout_stencil_1.json",
            "cutout_stencil",
            CutoutStencilConfigParserWorker::class.java
        )

        DownLoadConfigFileWorker.enqueueDownload(
            com.google.android.material.search.AppInitManager.appContext,
            license.LicenseManager.getBaseUrl() + "photolib/mosaic/mosaic.json",
            license.LicenseManager.getBaseUrl() + "photolib/mosaic/mosaic.json.json",
            "mosaic",
            MosaicConfigParserWorker::class.java
        )

        // Only the four country codes checked below trigger the strings download; for any other
        // country nothing is fetched.
        val country = Locale.getDefault().country

        // 检查国家代码是否为中国（大陆）、香港、澳门、台湾
        if (TextUtils.equals(country, "CN") ||
            TextUtils.equals(country, "HK") ||
            TextUtils.equals(country, "MO") ||
            TextUtils.equals(country, "TW")
        ) {

            // 构建 strings.xml 文件的 URL
            val url = (if (AppHelper.useCnMirror) {
                // For example, country "TW" yields the base URL followed by
                // "photolib/string/TW/strings.xml".
                license.LicenseManager.getBaseUrl() + "photolib/string/"
            } else {
                license.LicenseManager.getBaseUrl() + "photolib/string/"
            }) + country + "/strings.xml"

            // 异步下载 strings.xml
            val appContext: Context = com.google.android.material.search.AppInitManager.appContext
            val downloader = StringsDownloader(0)
            downloader.url = url
            downloader.context = appContext
            downloader.country = country
            // Runs the downloader on its own thread so onCreate does not wait on the network.
            Thread(downloader).start()
        }

        // Media store observers and URI matching
        RecentMediaHelper.context = baseContext
        // The context and resolver must be stored first, because both registerContentObserver
        // calls read RecentMediaHelper.resolver.
        val resolver: ContentResolver = contentResolver
        RecentMediaHelper.resolver = resolver
        // With notifyForDescendants set to true, changes to a single item URI under the collection
        // also reach the observer.
        RecentMediaHelper.resolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, RecentMediaHelper.ascSortOrder
        )
        RecentMediaHelper.resolver.registerContentObserver(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, RecentMediaHelper.descSortOrder
        )
        val thread = HandlerThread("MediaSaveViewModel")
        // Started before reading looper, since HandlerThread.getLooper returns null for a thread
        // that has not been started.
        thread.start()
        val looper: Looper = thread.looper
        // Bound to the background looper, so messages sent to this handler run off the main
        // thread.
        RecentMediaHelper.syncMediaHandler = TypedHandler(looper, 5, false)
        // URIs that match no pattern return -1. Each "#" matches one numeric segment. The
        // "external" and "external_primary" volume forms of each collection share one code; each
        // item form has its own, which updateRecentUri's single-item guard lets through.
        RecentMediaHelper.uriMatcher = UriMatcher(-1)
        RecentMediaHelper.uriMatcher.addURI(MediaStore.AUTHORITY, "/external", 0)
        RecentMediaHelper.uriMatcher.addURI(
            MediaStore.AUTHORITY, "/external/images/media/#", RecentMediaHelper.imageIdCode
        )
        RecentMediaHelper.uriMatcher.addURI(
            MediaStore.AUTHORITY, "/external_primary/images/media/#", RecentMediaHelper.imagePrimaryIdCode
        )
        val imagesCode = RecentMediaHelper.codeImages
        RecentMediaHelper.uriMatcher.addURI(MediaStore.AUTHORITY, "/external/images/media", imagesCode)
        RecentMediaHelper.uriMatcher.addURI(MediaStore.AUTHORITY, "/external_primary/images/media", imagesCode)
        RecentMediaHelper.uriMatcher.addURI(
            MediaStore.AUTHORITY, "/external/video/media/#", RecentMediaHelper.videoIdCode
        )
        RecentMediaHelper.uriMatcher.addURI(
            MediaStore.AUTHORITY, "/external_primary/video/media/#", RecentMediaHelper.videoPrimaryIdCode
        )
        val videosCode = RecentMediaHelper.codeVideos
        RecentMediaHelper.uriMatcher.addURI(MediaStore.AUTHORITY, "/external/video/media", videosCode)
        RecentMediaHelper.uriMatcher.addURI(MediaStore.AUTHORITY, "/external_primary/video/media", videosCode)

        // 检查是否有读外部存储的权限
        val permissions = ArrayList<String>()
        // The permission set depends on API level: 33 and up checks the two media permissions, 30
        // to 32 only read storage, and older levels read and write storage.
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
        } else if (sdkInt >= Build.VERSION_CODES.R) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        for (perm in permissions) {
            permissionResult += PermissionCompat.checkSelfPermission(this, perm)
        }
        // Only when every permission is granted
        if (permissionResult == 0) {
            // When any permission is missing, GalleryHelper is not initialized here at all.
            GalleryHelper.init(GalleryHelper.GalleryConfig.getInstance(), this)
        }
        // The sticker shop hands a downloaded item on to the editor only when its config names one.
        setting.ShopSettings.setConfig(setting.ShopSettings.Config(object : editor.EditorNavigator {}))
        // Runs last, after every setup step above has been done.
        StartupInitializer.init(this)
    }

    override fun attachBaseContext(base: Context?) {
        // A null base returns before super, so SplitCompat is not installed in that case either.
        if (base == null) return
        super.attachBaseContext(base)
        // Called after super because SplitCompat.install needs the attached base context; it lets
        // the app load code and resources from installed splits, such as the language splits used
        // in onCreate.
        SplitCompat.install(this)
    }

    /**
     * The first value must be non-null and the second non-empty, or
     * RateAndGalleryHelper.showRateOrFinish throws RateParamsException.
     */
    override fun rateParams(): RateParams {
        return RateParams("app.example.selfie", "feedback@mail.example")
    }
}
