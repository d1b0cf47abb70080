/*
 * Hosts the time-based album picker: it sets a light or dark theme, adds AlbumSelectPageFragment
 * once with the caller's extras as its arguments, and then checks permissions. The theme comes
 * from GalleryUtils.getSelectConfig, which is forced dark when the caller passes
 * "args-dark-theme". Shared-element returns carrying a MediaItem are forwarded over EventBus, in
 * the same way as in the plain select activity.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.AppUtils
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.base.GalleryBaseActivity
import com.fenvaro.photos.gallery.simple.ui.select.fragment.AlbumSelectPageFragment
import org.greenrobot.eventbus.EventBus
import app.event2.ActivityReenterEvent
import gallery.util.GalleryUtils

class CGallerySelectWithTimeActivity : GalleryBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // An empty bundle is used when there are no extras, so the fragment always receives
        // arguments and the flag read below defaults to false.
        val args = intent.extras ?: Bundle()
        val selectConfig = GalleryUtils.getSelectConfig(this)
        // 本地持有了当前配置
        if (args.getBoolean("args-dark-theme")) {
            selectConfig.themeMode = 1
        }
        // Night mode is read only after the possible themeMode override, and before
        // super.onCreate, so the theme applies to the inflated layout.
        val isNightMode = GalleryUtils.getSelectConfig(this).isNightMode()
        setTheme(if (isNightMode) R.style.GallerySelectTimeBaseThemeDark else R.style.GallerySelectTimeBaseThemeLight)
        AppUtils.applySystemBarStyle(this, isNightMode, false, 30)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_select)

        // Skipped on recreation, because the FragmentManager restores the earlier fragment.
        if (savedInstanceState == null) {
            AppUtils.addFragment(
                this,
                AlbumSelectPageFragment().apply {
                    arguments = args
                },
                R.id.contentLayout,
                AlbumSelectPageFragment::class.java.simpleName,
                false,
                false
            )
        }
        checkPermissions()
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Setting the class loader lets the MediaItem parcelable be read from the extras; an
            // event is posted only when one is present.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val sharedItem = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fromFragment = data.getStringExtra("args-from-fragment")
            if (sharedItem != null) {
                EventBus.getDefault().post(ActivityReenterEvent(sharedItem, fromFragment))
            }
        }
        super.onActivityReenter(resultCode, data)
    }
}
