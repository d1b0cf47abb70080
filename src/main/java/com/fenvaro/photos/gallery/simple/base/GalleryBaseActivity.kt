package com.fenvaro.photos.gallery.simple.base

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleViewModel
import gallery.util.GalleryUtils
import kotlinx.coroutines.launch

/**
 * The gallery's screens: they load the photos and videos once the app may read them, ask for the
 * media permissions when the view model's events say so, and follow the screen-flip setting.
 */
abstract class GalleryBaseActivity : AppCompatActivity() {
    val viewModelLazy: Lazy<ViewModel> = ViewModelLazy(
        SimpleViewModel::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this),
        CreationExtrasProvider(null, this)
    )

    /** Launched full screen (the extra "key-full-screen"), as the camera opens the gallery. */
    val fullScreen get() = intent?.getBooleanExtra("key-full-screen", false) == true

    /** Whether the screen picks media for another screen. */
    open fun isPickMode() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch { ActivityLifecycleCollector(this@GalleryBaseActivity).collect() }
    }

    /** Loads the media when the app may read it; otherwise asks for the permissions (request 21). */
    fun checkPermissions() {
        if (GalleryUtils.hasStoragePermission(this, true)) {
            loadMedia()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO), 21)
        } else {
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 21)
        }
    }

    /** Reads the media store again into the gallery's data. */
    open fun loadMedia() {
        lifecycleScope.launch { ApplicationDataLoader(this@GalleryBaseActivity).load() }
    }

    fun refresh() {
        loadMedia()
    }

    /** Screen flip 0 keeps the screen upright; other values follow the device. */
    fun applyOrientation(screenFlip: Int) {
        requestedOrientation = if (screenFlip == 0) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else ActivityInfo.SCREEN_ORIENTATION_USER
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 21 && GalleryUtils.hasStoragePermission(this, true)) refresh()
    }

    // 20 returns from the app's settings page, where the user may have allowed the media.
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 20 && GalleryUtils.hasStoragePermission(this, true)) refresh()
    }
}
