/*
 * Hosts the camera screen and puts one fragment into fragment_container on a fresh start: the
 * guide EffectTabFragment the first time, and CameraFragment after that. Window size and
 * system-bar insets go to MainViewModel. Two view-model flows are collected from CREATED until
 * destroy: one sets the status and navigation bar icon styles, and the other swaps in a new
 * CameraFragment on each reload event. Once resumed, it shows a splash ad through AppListManager
 * inside a 3500 ms timeout. Key presses go to a visible CameraFragment first.
 */
package com.faceunity.camera7.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import ads.AdCallback
import applist.AppListListener
import applist.AppListManager
import base.BaseActivity
import base.SplashScreenAdsListener
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity
import com.faceunity.fu_ui.view.CameraFragment
import databinding.ActivityCamera7MainBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import res.R
import splash.SplashViewModel
import model.StickerGroup
import stickerlistener.StickerGroupListener
import viewmodel.AppViewModel
import viewmodel.MainViewModel

class Camera7MainActivity : BaseActivity(), AppListListener, StickerGroupListener {

    private val mainViewModel by viewModels<MainViewModel>()
    private val appViewModel by viewModels<AppViewModel>()
    private val splashViewModel by viewModels<SplashViewModel>()
    private lateinit var binding: ActivityCamera7MainBinding
    lateinit var splashScreenAdsListener: SplashScreenAdsListener
    /**
     * Stays true only until the end of the first onResume, so the first resume never calls
     * handleResume.
     */
    private var isFirstLaunch = true
    /**
     * Sampled at each pause and read at the next resume.
     */
    private var hasCameraPermission: Boolean = false

    /**
     * A null group is ignored; otherwise the group's fileName goes to StickerShowActivity under
     * "key-group-name".
     */
    override fun onStickerGroupSelected(groupSticker: StickerGroup?) {
        if (groupSticker != null) {
            val startSticker = Intent(this, StickerShowActivity::class.java)
            val stickerName = groupSticker.fileName
            startSticker.putExtra("key-group-name", stickerName)
            startActivity(startSticker)
        }
    }

    private suspend fun runSplashDelay() {
        // If 3500 ms pass, the block is cancelled and null comes back. Either way, the caller
        // carries on.
        withTimeoutOrNull(3500) {
            AppListManager.showAd(this@Camera7MainActivity, SplashAdsCallback())
        }
    }

    /**
     * Stores the list, rebuilds the options menu so it can show the list, notifies AppListManager,
     * and returns true.
     */
    override fun onFilesLoaded(result: ArrayList<*>?): Boolean {
        AppListManager.saveAppList(result)
        invalidateOptionsMenu()
        AppListManager.notifyAppListLoaded(this)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate. Transparent scrims in both light and dark themes keep
        // the navigation bar from drawing a scrim over the edge-to-edge content.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.auto(
                lightScrim = Color.TRANSPARENT,
                darkScrim = Color.TRANSPARENT
            )
        )
        super.onCreate(savedInstanceState)
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // Report the window size and system bar insets to the view model
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            mainViewModel.onWindowSizeChanged(view.width, view.height, systemBars.top, systemBars.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        binding = ActivityCamera7MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppListManager.loadAppList(this, "/PhotoAppList.xml")
        AppListManager.setListener(this, this)
        // This only runs when there is no saved state, because after recreation the
        // FragmentManager restores the old fragment. Setting the flag at once makes the guide
        // appear a single time.
        if (savedInstanceState == null && !appViewModel.isGuideFinished()) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, EffectTabFragment(), EffectTabFragment::class.java.name).commit()
            appViewModel.setGuideFinished(true)
        } else if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, CameraFragment(), CameraFragment::class.java.name).commit()
        }

        lifecycleScope.launch {
            // With CREATED, collection pauses only after destroy. The bar styles therefore update
            // even while the activity is stopped.
            mainViewModel.barAppearanceFlow().flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).collect(InsetsAppearanceUpdater(insetsController))
        }

        lifecycleScope.launch {
            mainViewModel.cameraReloadEvents().flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).collect(FuFragmentLoader(this@Camera7MainActivity))
        }
        lifecycleScope.launch {
            // The withResumed block cannot suspend, so the suspending splash call gets its own
            // coroutine.
            lifecycle.withResumed {
                lifecycleScope.launch {
                    runSplashDelay()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        splashScreenAdsListener.destroy()
        AppListManager.release(application)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The fragment gets the key first only while it is visible. If it doesn't handle the key,
        // the default handling runs.
        supportFragmentManager.findFragmentByTag(CameraFragment::class.java.name)?.let { fragment ->
            fragment as CameraFragment
            if (fragment.isVisible) {
                return fragment.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun onPause() {
        super.onPause()
        // For example, the first resume skips handleResume. If a pause then finds CAMERA granted,
        // the next resume calls handleResume.
        hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }
    override fun onResume() {
        super.onResume()
        if (!isFirstLaunch && hasCameraPermission) {
            AppListManager.handleResume(this)
        }
        isFirstLaunch = false
    }

    private inner class InsetsAppearanceUpdater(
        private val windowInsetsController: WindowInsetsControllerCompat
    ) : FlowCollector<Pair<Boolean, Boolean>> {
        override suspend fun emit(value: Pair<Boolean, Boolean>) {
            val (isDarkMode, isLinkDarkMode) = value
            // The flags are inverted. For example, (true, false) gives light status-bar icons for
            // a dark background and dark navigation-bar icons.
            windowInsetsController.isAppearanceLightStatusBars = !isDarkMode
            windowInsetsController.isAppearanceLightNavigationBars = !isLinkDarkMode
        }
    }

    private inner class FuFragmentLoader(
        private val activity: Camera7MainActivity
    ) : FlowCollector<Long> {
        override suspend fun emit(value: Long) {
            // Every emission replaces the container with a new CameraFragment, whatever its Long
            // value. The tag stays the same, so onKeyDown can still find the fragment.
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, CameraFragment(), CameraFragment::class.java.name)
                .commit()
        }
    }
    private inner class SplashAdsCallback : AdCallback {
        override fun onSuccess() {
        }
        override fun onFailure(message: String) {
        }
    }
}
