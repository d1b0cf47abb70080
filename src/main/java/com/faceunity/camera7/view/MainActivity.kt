/*
 * Hosts either the camera screen or the home screen in one container, picked from
 * FuViewModel.launchCamera when the activity is created. On creation it also fills j_2's shared
 * static fields from the default preferences and counts the launch for the rate dialog. onDestroy
 * writes some of those counters back and resets the fields, so the setup runs again on the next
 * creation. onResume shows RateDialog only after the first window focus, and only if camera
 * permission was granted at the last pause. Volume keys act on the camera fragment while it is
 * resumed.
 */
package com.faceunity.camera7.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.AppUtils
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity
import com.facebook.appevents.j_2
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.faceunity.fu_ui.view.BaseActivity
import com.faceunity.fu_ui.view.CameraFragment
import com.faceunity.fu_ui.view.viewmodels.BeautyStateViewModel
import com.faceunity.fu_ui.view.viewmodels.FuViewModel
import components.ComponentOwner
import errors.RateParamsException
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories as ViewModelFactories
import java.io.File
import java.util.Arrays
import java.util.Locale
import kotlinx.coroutines.launch
import managers.ActivityComponentHolder
import net.fenvaro.android.xmlparser.application.AbstractApplication
import net.fenvaro.android.xmlparser.widget.dialog.RateDialog
import promotion.OnItemsUpdatedListener
import savedstate.SavedStateHolder
import model.StickerGroup
import app.sticker.ui.OnItemSelectedListener

class MainActivity : BaseActivity(), OnItemsUpdatedListener, OnItemSelectedListener, ComponentOwner {
    /**
     * Set in initAfterCreate only when the application is a ComponentOwner, and cleared in
     * releaseController; it stays null otherwise.
     */
    var controller: SavedStateHolder? = null

    /**
     * Volatile so that a thread passing the unlocked null check in componentManager sees a fully
     * built holder.
     */
    @Volatile
    var component: ActivityComponentHolder? = null

    /**
     * Written in onPause and read in onResume, so it reflects the permission state at the most
     * recent pause.
     */
    var cameraPermissionMissing = false

    /**
     * Monitor that guards creation of component in componentManager.
     */
    val lock = Any()

    var injected = false

    init {
        // Registered in init so the listener is in place before onCreate makes the context
        // available.
        addOnContextAvailableListener(androidx.appcompat.app.ActivityInjectionListener(this, 2))
    }

    /**
     * Built lazily on first access, through the defaultViewModelProviderFactory override below.
     */
    val viewModelLazy = viewModels<BeautyStateViewModel>()
    val viewModel: BeautyStateViewModel get() = viewModelLazy.value
    /**
     * Read once in onCreate to choose which fragment to add.
     */
    private val fuViewModelProvider = viewModels<FuViewModel>()

    /**
     * Stays true until the window first gains focus; while true, onResume never offers the rate
     * dialog.
     */
    var firstFocusPending = true

    /**
     * Double-checked locking. The outer check skips the lock once the holder exists, and the inner
     * check stops two threads from each creating one. Every call returns the same instance.
     */
    fun componentManager(): ActivityComponentHolder {
        if (component == null) {
            synchronized(lock) {
                if (component == null) {
                    component = ActivityComponentHolder(this)
                }
            }
        }
        return component!!
    }

    /**
     * Runs super.onCreate, so it must be called exactly once, from onCreate.
     */
    fun initAfterCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is ComponentOwner) {
            val holder = componentManager().savedStateHandleHolder
            controller = holder
            // An invalid holder is given the default creation extras before any ViewModel is built
            // from it.
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    /**
     * Called only from onDestroy, which it replaces as the point where super.onDestroy runs.
     */
    fun releaseController() {
        super.onDestroy()
        val controller = this.controller
        if (controller != null) {
            controller.clear()
        }
    }

    /**
     * StickerShowActivity receives the group's fileName under the "key-group-name" extra.
     */
    override fun onItemSelected(group: StickerGroup) {
        startActivity(Intent(this, StickerShowActivity::class.java).apply {
            putExtra("key-group-name", group.fileName)
        })
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate runs in initAfterCreate; a scrim of 0 makes both light and
        // dark system bars transparent.
        enableEdgeToEdge(SystemBarStyle.auto(0, 0))
        initAfterCreate(savedInstanceState)
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        ViewCompat.setOnApplyWindowInsetsListener(
            window.decorView,
            androidx.privacysandbox.ads.adservices.java.internal.MultiTypeCallback(this, 16)
        )

        // Content layout with its fragment container.
        val view = layoutInflater.inflate(2131558458, null, false)
        // Fails fast with the resource name, because the fragment transactions below add into this
        // container id.
        if (ViewBindings.findChildViewById<FrameLayout>(view, 2131363437) == null) {
            val resourceName = view.resources.getResourceName(2131363437)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        setContentView(view as ConstraintLayout)

        // Guarded by j_2.L, which is set true at the end of the block and set false again in
        // onDestroy, so the block runs once per activity lifetime.
        if (!j_2.L) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(this)
            j_2.R = preferences
            j_2.y = 0
            // The count rises on every pass. onResume offers the dialog only on odd counts, so
            // counts 1 and 3 show it and count 2 skips it.
            preferences.edit()
                .putLong("rate_dialog_showed_count", preferences.getLong("rate_dialog_showed_count", 0L) + 1L)
                .apply()
            // The region, the paths and the restored counters are set only when the Play Store
            // package is present.
            if (AppUtils.isPackageInstalled(this, "com.android.vending")) {
                val euCountries = ArrayList(Arrays.asList(*resources.getStringArray(2130903051)))
                val country = Locale.getDefault().country
                // Region suffix of the promotion app list: own region, "eu" or none.
                val region = if (ArrayList(Arrays.asList(*resources.getStringArray(2130903070)))
                        .contains(country.lowercase(Locale.getDefault()))
                ) {
                    country.lowercase(Locale.getDefault())
                } else if (euCountries.contains(country.uppercase(Locale.getDefault()))) {
                    "eu"
                } else {
                    ""
                }
                j_2.J = region
                // With "eu", J becomes "/eu" and G becomes "V3/eu/PhotoAppList.xml"; with no
                // region, G becomes "V3/PhotoAppList.xml".
                if (!TextUtils.isEmpty(region)) {
                    j_2.J = "/" + j_2.J
                    j_2.G = "V3" + j_2.J + "/PhotoAppList.xml"
                } else {
                    j_2.J = ""
                    j_2.G = "V3/PhotoAppList.xml"
                }
                // Both paths end in a slash so that file names can be appended directly; missing
                // directories are created here.
                j_2.H = "$filesDir/icon/"
                j_2.I_3 = "$filesDir/flashimg/"
                val iconDir = File(j_2.H)
                if (!iconDir.exists()) {
                    iconDir.mkdirs()
                }
                val flashImageDir = File(j_2.I_3)
                if (!flashImageDir.exists()) {
                    flashImageDir.mkdirs()
                }
                // Restores counters that onDestroy persists. On the next destroy the exit count is
                // stored as T + 1.
                j_2.N = preferences.getInt("start_dialog_times", 0)
                j_2.O = preferences.getInt("PLAY_ICON_INDEX", 0)
                j_2.T = preferences.getInt("exit_dialog_showed_count", 0)
            }
            j_2.L = true
        }
        j_2.U(this, this)

        // Each fragment is tagged with its class name, which lets onKeyDown find the camera
        // fragment. commitAllowingStateLoss does not throw if state was already saved.
        if (fuViewModelProvider.value.launchCamera) {
            supportFragmentManager.beginTransaction()
                .add(2131363437, CameraFragment(), CameraFragment::class.java.name)
                .commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction()
                .add(2131363437, HomeFragment(), HomeFragment::class.java.name)
                .commitAllowingStateLoss()
            // The data source is preloaded only on the home path.
            fuViewModelProvider.value.dataSource.preload()
        }

        // The two collectors run in separate coroutines, so neither blocks the other, and
        // lifecycleScope cancels both on destroy.
        lifecycleScope.launch {
            WindowInsetsCollector(this@MainActivity, insetsController).collect()
        }
        lifecycleScope.launch {
            ActivityStateCollector(this@MainActivity).collect()
        }
    }

    /**
     * Clears the controller first, persists the counters only if the preferences were loaded, and
     * resets j_2's fields so the next onCreate repeats its setup.
     */
    public override fun onDestroy() {
        releaseController()
        val application = application
        j_2.K = false
        val preferences = j_2.R
        if (preferences != null) {
            val editor = preferences.edit()
            editor.putInt("exit_dialog_showed_count", j_2.T + 1)
            editor.putInt("PLAY_ICON_INDEX", j_2.O)
            editor.apply()
        }
        j_2.L = false
        j_2.M = false
        j_2.V = false
        j_2.U = false
        j_2.P = null
        j_2.Q = null
        j_2.S = null
        j_2.T = 0
        AdsHelper.getInstance(application).release()
    }

    /**
     * Acts only when a fragment tagged CameraFragment exists and is resumed; every other case goes
     * to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag(CameraFragment::class.java.name)
        if (fragment != null) {
            val cameraFragment = fragment as CameraFragment
            if (cameraFragment.isResumed) {
                if (event != null && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
                    // Volume keys work as shutter when enabled in the settings.
                    if (MmkvStore.getMkv().getBoolean("key_setting_volume_shot", false)) {
                        if (!cameraFragment.fuCameraPresenter.shutterEnabled) {
                            cameraFragment.bottomController?.startRecording()
                            return true
                        }
                        cameraFragment.bottomController?.stopRecording()
                        return true
                    }
                    // Otherwise volume up switches the music toggle on and persists it. The key
                    // still reaches super, so the volume changes as usual.
                    if (!cameraFragment.binding.musicSwitch.isSelected && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        cameraFragment.binding.musicSwitch.isSelected = true
                        MmkvStore.putBoolean("key_music_switch", cameraFragment.binding.musicSwitch.isSelected)
                    }
                }
                return super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun onPause() {
        super.onPause()
        // Any result other than granted marks the permission missing. onResume reads this flag
        // to skip the rate dialog.
        cameraPermissionMissing = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED
    }

    public override fun onResume() {
        super.onResume()
        // The first onResume happens before the window gains focus, so no dialog can appear on the
        // very first resume.
        if (!firstFocusPending && !cameraPermissionMissing) {
            if (j_2.R == null) {
                j_2.R = PreferenceManager.getDefaultSharedPreferences(this)
            }
            val preferences = j_2.R
            // Shown only if the user has not rated, it has not been shown since the last destroy,
            // and the launch count is odd.
            if ((preferences == null || !preferences.getBoolean("APP_RATE", false))
                && !j_2.V
                && preferences!!.getLong("rate_dialog_showed_count", 0L) % 2L != 0L
            ) {
                val application = application
                val pkgName: String
                val contactEmail: String
                if (application is AbstractApplication) {
                    val rateParams = application.rateParams()
                    val first = rateParams.first
                    // The first value may be an empty string, but it cannot be null, and the
                    // second value must be non-empty; otherwise the call throws.
                    if (first == null || TextUtils.isEmpty(rateParams.second)) {
                        throw RateParamsException(
                            "AbstractApplication.rateParams()不能返回空。" +
                                    "返回<包名,邮箱>或<\"\",邮箱>。"
                        )
                    }
                    pkgName = first
                    contactEmail = rateParams.second
                } else {
                    pkgName = ""
                    contactEmail = ""
                }
                // Set before the dialog is shown, so later resumes skip it until onDestroy clears
                // the flag.
                j_2.V = true
                RateDialog.showDialog(supportFragmentManager, contactEmail, pkgName)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && firstFocusPending) {
            // Cleared before the launch, so later focus changes never start the coroutine again;
            // clearing it also lets onResume offer the rate dialog.
            firstFocusPending = false
            lifecycleScope.launch {
                AdsStartCoroutine(this@MainActivity).run()
            }
        }
    }

    /**
     * Wraps the superclass factory in the activity factory, and the viewModels delegates above use
     * the result.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onItemsUpdated(list: ArrayList<*>) {
        j_2.a(list)
        // Invalidates the options menu between the two j_2 calls, so the menu is rebuilt after the
        // list update.
        invalidateOptionsMenu()
        j_2.b(this)
    }
}
