/*
 * Hosts a media picker: it chooses a light or dark theme, turns the caller's intent into arguments
 * for SelectMediaFragment and adds that fragment once. The theme comes from the "args-dark-theme"
 * extra, or, when there are no extras, from the shared TaggedHolder.instance, which is created
 * from the stored "key_theme" preference if it is missing. For ACTION_PICK requests the MIME type
 * and EXTRA_ALLOW_MULTIPLE are mapped onto the media type and the maximum selection count. After
 * loading media it registers itself weakly with DBUtil. When a shared-element return brings back a
 * selected item, it is forwarded over EventBus.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.bumptech.glide.AppUtils
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.base.GalleryBaseActivity
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectMediaFragment
import adapters.DBUtil
import org.greenrobot.eventbus.EventBus
import app.event2.ActivityReenterEvent
import settings.SettingsHolder
import app.core2.TaggedHolder
import java.lang.ref.WeakReference

class CGallerySelectActivity : GalleryBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val extras = intent.extras
        val settingsHelper = SettingsHolder
        val isDarkTheme: Boolean
        if (extras != null) {
            // getBoolean returns false when the key is absent, so callers that send extras without
            // the flag get the light theme.
            isDarkTheme = extras.getBoolean("args-dark-theme")
        } else {
            val existingConfig = TaggedHolder.instance
            if (existingConfig == null) {
                val newConfig = TaggedHolder('\u0000', 22)
                newConfig.themeMode = settingsHelper.getInstance(this).preferences.getInt("key_theme", -1)
                newConfig.contextRef = WeakReference(this)
                TaggedHolder.instance = newConfig
            } else {
                existingConfig.contextRef = WeakReference(this)
            }
            isDarkTheme = TaggedHolder.instance!!.isNightMode()
        }
        // Runs in both branches, so TaggedHolder.instance is always set and points at this activity
        // before the !! below. The weak reference keeps the config from holding the activity
        // alive.
        val themeConfig = TaggedHolder.instance
        if (themeConfig == null) {
            val newConfig = TaggedHolder('\u0000', 22)
            newConfig.themeMode = settingsHelper.getInstance(this).preferences.getInt("key_theme", -1)
            newConfig.contextRef = WeakReference(this)
            TaggedHolder.instance = newConfig
        } else {
            themeConfig.contextRef = WeakReference(this)
        }
        val currentConfig = TaggedHolder.instance!!
        // 本地持有了当前配置
        if (isDarkTheme) {
            // Only a dark choice is written to the shared config; a light choice leaves its
            // earlier themeMode as it was.
            currentConfig.themeMode = 1
        }
        // The theme and system bar style are applied before super.onCreate and setContentView so
        // the layout inflates with them.
        setTheme(if (isDarkTheme) R.style.GallerySelectBaseThemeDark else R.style.GallerySelectBaseThemeLight)
        AppUtils.applySystemBarStyle(this, isDarkTheme, false, 30)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_select)
        // -1 is used when the preference has never been stored.
        applyOrientation(settingsHelper.getInstance(this).preferences.getInt("key_screen_flip", -1))
        val action = intent.action
        val args = intent.extras?.getBundle("args-select-bundle")
        // Copies all caller extras so they reach the fragment; the pick handling below only adds
        // or overrides keys in this copy.
        val bundle = if (intent.extras != null) Bundle(intent.extras!!) else Bundle()
        if (action != null) {
            // Only ACTION_PICK rewrites the arguments; any other action passes the extras on
            // unchanged.
            if (TextUtils.equals(
                    Intent.ACTION_PICK,
                    intent!!.action
                )
            ) {
                // The type is matched as an exact string, so any other type, a null type included,
                // falls through to 1.
                when (intent!!.type) {
                    "image/*" -> {
                        bundle.putInt(
                            "args-media-type",
                            2
                        )
                    }
                    "video/*" -> {
                        bundle.putInt("args-media-type", 4)
                    }
                    else -> {
                        bundle.putInt("args-media-type", 1)
                    }
                }
                // Writes the flag back with its own value, so the key is always present and
                // defaults to false.
                bundle.putBoolean(
                    "args-filter-out-gif",
                    bundle.getBoolean("args-filter-out-gif")
                )
                bundle.putBoolean("args-finish-activity", true)
                // A caller that allows multiple selection may pick up to 10 items; otherwise only
                // 1.
                if (intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
                    bundle.putInt(
                        "args-max-select-count",
                        10
                    )
                } else {
                    bundle.putInt(
                        "args-max-select-count",
                        1
                    )
                }
            }
        }

        // Runs only on first creation; after a recreation the FragmentManager restores the
        // existing fragment, so adding another would duplicate it.
        if (savedInstanceState == null) {
            val fragment = SelectMediaFragment().apply {
                arguments = bundle
            }
            AppUtils.addFragment(
                this,
                fragment,
                R.id.contentLayout,
                SelectMediaFragment::class.java.simpleName, false, false
            )
        }
        checkPermissions()
    }

    override fun loadMedia() {
        super.loadMedia()
        // Registers only when a DBUtil instance exists; the weak reference keeps DBUtil from
        // holding the activity alive.
        DBUtil.getInstance()?.let {
            it.cGalleryCallback = WeakReference(this)
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The class loader must be set before reading the MediaItem parcelable from the
            // extras, or unmarshalling can fail.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val sharedItem = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fromFragment = data.getStringExtra("args-from-fragment")
            // Without a shared item no event is posted, but super is still called.
            if (sharedItem != null) {
                EventBus.getDefault().post(ActivityReenterEvent(sharedItem, fromFragment))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onBackPressed() {
        // Cancels with an empty intent before super.onBackPressed finishes the activity, so the
        // caller receives RESULT_CANCELED.
        setResult(RESULT_CANCELED, Intent())
        super.onBackPressed()
        DBUtil.getInstance()?.let {
            it.cGalleryCallback
            WeakReference(this)
        }
    }
}
