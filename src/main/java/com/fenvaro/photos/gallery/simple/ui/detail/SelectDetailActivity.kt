/*
 * Detail screen for picking media: it always uses the dark theme, builds a MediaDetailFragment
 * with a selection limit, and applies a screen-orientation setting.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.os.Bundle
import com.bumptech.glide.AppUtils
import com.fenvaro.photos.gallery.simple.R
import settings.SettingsHolder

class SelectDetailActivity : BaseDetailActivity() {
    override fun createDetailFragment(args: Bundle?): BaseDetailFragment {
        return MediaDetailFragment().apply {
            // Defaults to 9 when the extras are null or lack the key.
            val maxSelect = args?.getInt("args-max-select-count", 9) ?: 9
            this.maxSelectCount = maxSelect
            arguments = null
        }
    }

    override fun isDarkTheme(): Boolean {
        return true
    }

    override fun applyThemeRes(darkTheme: Boolean) {
        setTheme(if (darkTheme) R.style.PhotosGallerySimpleDarkTheme else R.style.PhotosGallerySimpleLightTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only the first creation adds the fragment; after restore the fragment manager already
        // holds it.
        if (savedInstanceState == null) {
            addDetailFragment()
        }
        AppUtils.applySystemBarStyle(this, true, false, 0)
        // The first creation copies the global flip setting into a detail-only key, so a recreated
        // activity keeps the value it started with even if the global setting changed meanwhile.
        val flip = if (savedInstanceState == null) {
            val settings = SettingsHolder.getInstance(this)
            val sharedPreferences = settings.preferences
            val flipInfo = sharedPreferences.getInt("key_screen_flip", -1)
            val editor=settings.preferences.edit()
            editor.putInt("key-detail-screen-flip", flipInfo)
            editor.apply()
            flipInfo
        } else {
            SettingsHolder.getInstance(this).preferences.getInt("key-detail-screen-flip", -1)
        }
        applyOrientation(flip)
    }
}
