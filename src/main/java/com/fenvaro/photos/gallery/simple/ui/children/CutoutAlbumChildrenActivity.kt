/*
 * Hosts the cutout album list. It picks a light or dark theme from the shared TaggedHolder,
 * inflates the layout, and adds a CutoutChildrenFragment that gets the launching intent's extras
 * as its arguments. When the user comes back from the detail screen, this activity is told first:
 * a shared-element reenter result is posted on EventBus, and activity results are forwarded to the
 * fragment.
 */
package com.fenvaro.photos.gallery.simple.ui.children

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.AppUtils
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.base.GalleryBaseActivity
import org.greenrobot.eventbus.EventBus
import app.event2.ActivityReenterEvent
import java.lang.ref.WeakReference
import settings.SettingsHolder
import app.core2.TaggedHolder

internal class CutoutAlbumChildrenActivity : GalleryBaseActivity() {
    private lateinit var childrenFragment: CutoutChildrenFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing 0 for both resources suppresses the default window transition animation.
        overridePendingTransition(0, 0)
        // Create the shared theme manager on first use, otherwise bind it to this activity
        val themeManager = TaggedHolder.instance
        if (themeManager == null) {
            val created = TaggedHolder('\u0000', 22)
            // The stored mode comes from the "key_theme" preference, or -1 when it was never
            // saved.
            created.themeMode = SettingsHolder.Companion.getInstance(this).preferences.getInt("key_theme", -1)
            // Only a weak reference to the activity is kept, so the shared holder does not keep a
            // finished activity alive.
            created.contextRef = WeakReference(this)
            TaggedHolder.instance = created
        } else {
            themeManager.contextRef = WeakReference(this)
        }
        val isNightMode = TaggedHolder.instance!!.isNightMode()
        // The theme has to be set before setContentView so that the inflated views pick it up.
        if (isNightMode) setTheme(R.style.GalleryCutoutActivityDark)
        else setTheme(R.style.GalleryCutoutActivity)
        setContentView(R.layout.g_activity_cutout_children)
        AppUtils.applySystemBarStyle(this, isNightMode, false, 30)
        // Without extras no fragment is added and childrenFragment stays unassigned.
        intent.extras?.let {
            val children =
                CutoutChildrenFragment()
            children.arguments = it
            this.childrenFragment = children
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fl_fragment_list, childrenFragment, null)
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            transaction.commitAllowingStateLoss()
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The class loader must be set before reading the parcelable, or MediaItem cannot be
            // unmarshalled from the extras.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val result = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fromFragmentTag = data.getStringExtra("args-from-fragment")
            result?.let {
                // An event is posted only when the result is OK and the item is present; the
                // source fragment tag may be null.
                EventBus.getDefault().post(ActivityReenterEvent(it, fromFragmentTag))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This relies on childrenFragment having been assigned in onCreate, which happens only
        // when the intent carried extras.
        childrenFragment.onActivityResult(requestCode, resultCode, data)
    }
}
