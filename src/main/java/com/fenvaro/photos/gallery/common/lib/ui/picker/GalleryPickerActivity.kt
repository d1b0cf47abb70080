/*
 * Hosts the album picker. onCreate takes the day or night theme from a process-wide holder before
 * any view is built, adds the picker fragment only on first creation, and applies the saved
 * orientation. onActivityReenter relays an item returned by another activity to event-bus
 * subscribers.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.base.GalleryBaseActivity
import app.core2.TaggedHolder
import app.event2.ActivityReenterEvent
import settings.SettingsHolder
import java.lang.ref.WeakReference
import com.fenvaro.photos.gallery.common.lib.R

/**
 * Hosts the album picker fragment.
 */
class GalleryPickerActivity : GalleryBaseActivity() {
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // The class loader must be set before reading the parcelable, or MediaItem cannot be
            // unmarshalled from the extras.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val item = data.getParcelableExtra<MediaItem>("key-result-shared")
            val key = data.getStringExtra("args-from-fragment")
            // A result without an item is not posted, while the key may be null.
            if (item != null) {
                org.greenrobot.eventbus.EventBus.getDefault().post(ActivityReenterEvent(item, key))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Create the shared theme holder once, otherwise only point it at this activity
        val holder = TaggedHolder.instance
        if (holder == null) {
            val newHolder = TaggedHolder('\u0000', 22)
            newHolder.themeMode = SettingsHolder.getInstance(this).preferences.getInt("key_theme", -1)
            // Only a weak reference is stored, so the shared holder does not keep a finished
            // activity alive.
            newHolder.contextRef = WeakReference(this)
            TaggedHolder.instance = newHolder
        } else {
            holder.contextRef = WeakReference(this)
        }
        val isDark = TaggedHolder.instance!!.isNightMode()

        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        setTheme(if (isDark) 2132017483 else 2132017484)
        super.onCreate(savedInstanceState)
        com.bumptech.glide.AppUtils.applySystemBarStyle(this, isDark, false, 30)
        setContentView(R.layout.activity_base_simple_with_frame)
        intent.extras?.apply {
            val fullscreen = getBoolean("key-full-screen", false)
            // In fullscreen mode the container stops fitting system windows, so content draws
            // under the system bars.
            findViewById<FrameLayout>(R.id.fl_container).fitsSystemWindows = !fullscreen
        }

        // After a restore the fragment manager re-creates the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val bundle = intent?.extras
            val fragment = AlbumPickerFragment()
            fragment.arguments = bundle
            com.bumptech.glide.AppUtils.addFragmentDefault(
                this,
                fragment,
                R.id.fl_container,
                fragment.javaClass.simpleName,
                16
            )
        }
        applyOrientation(SettingsHolder.getInstance(this).preferences.getInt("key_screen_flip", -1))
    }
}
