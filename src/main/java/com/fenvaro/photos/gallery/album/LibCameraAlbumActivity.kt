/*
 * Hosts a CameraAlbumFragment with its banner ad enabled, and switches between the normal toolbar
 * and a SelectTopView as selection mode changes. Selection state arrives as EventBus events, which
 * are received only between onStart and onStop. That state is mirrored in selectMode, which also
 * changes what back does. The theme is chosen from a shared TaggedHolder before super.onCreate,
 * and results returned from the detail screen are reposted on EventBus for the shared-element
 * return.
 */
package com.fenvaro.photos.gallery.album

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.MultiScreenCallback
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.privacysandbox.ads.adservices.java.internal.MultiTypeCallback
import gallery.util.GalleryUtils.registerSubscriber
import gallery.util.GalleryUtils.unregisterSubscriber
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.bumptech.glide.AppUtils
import com.bumptech.glide.e_2
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import com.fenvaro.photos.gallery.simple.base.GalleryBaseActivity
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.facebook.appevents.j_2
import app.core2.TaggedHolder
import app.event2.ActivityReenterEvent
import event.SelectSizeChangeEvent
import event.SelectModeChangeEvent
import com.fenvaro.photos.gallery.common.lib.listener.MediaFragmentCallback
import app.input.ClickDispatcher
import settings.SettingsHolder
import java.lang.ref.WeakReference
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import org.greenrobot.eventbus.ThreadMode
import com.fenvaro.photos.gallery.simple.R

class LibCameraAlbumActivity : GalleryBaseActivity(), MediaFragmentCallback {
    private lateinit var mToolbar: Toolbar
    private lateinit var mSelectTopView: SelectTopView
    /**
     * Set only by onSelectModeChangeEvent; it gates selection count updates and the back behavior.
     */
    private var selectMode = false
    private val selectCallback = MultiScreenCallback(this, 16)
    lateinit var mAlbumFragment: CameraAlbumFragment

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The extras hold a MediaItem parcel, so its class loader must be set before
            // unparcelling, or the default loader may fail to find the class.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val sharedElement = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fromFragment = data.getStringExtra("args-from-fragment")
            // Nothing is posted when the result carries no item; the origin fragment name may
            // still be null when posted.
            if (sharedElement != null) {
                EventBus.getDefault().post(ActivityReenterEvent(sharedElement, fromFragment))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    @SuppressLint("MissingSuperCall")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Fragment back stack entries are popped first. With none, back in selection mode reloads
        // the albums instead of leaving, and only otherwise finishes the activity.
        when {
            supportFragmentManager.backStackEntryCount > 0 -> super.onBackPressed()
            selectMode -> mAlbumFragment.reloadAlbums()
            else -> super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Create the shared theme holder on first use, otherwise point it at this activity
        val themeHolder = TaggedHolder.instance
        if (themeHolder == null) {
            val newHolder = TaggedHolder('\u0000', 22)
            // A missing key_theme preference leaves themeMode at -1.
            newHolder.themeMode = SettingsHolder.Companion.getInstance(this).preferences.getInt("key_theme", -1)
            newHolder.contextRef = WeakReference(this)
            TaggedHolder.instance = newHolder
        } else {
            themeHolder.contextRef = WeakReference(this)
        }
        val isNightMode = TaggedHolder.instance!!.isNightMode()
        // The theme must be applied before super.onCreate and setContentView so inflated views
        // pick it up.
        setTheme(if (isNightMode) R.style.Theme_GalleryLib else R.style.Theme_GalleryLib_Light)
        super.onCreate(savedInstanceState)
        AppUtils.applySystemBarStyle(this, isNightMode, fullScreen, 26)
        setContentView(R.layout.activity_camera_album)
        checkPermissions()
        //是否是沉浸式模式
        val extras = intent.extras
        extras?.let {
            val fullScreen = it.getBoolean("key-full-screen", false)
            // Full-screen mode turns off fitsSystemWindows so content may draw under the system
            // bars; without extras, the layout's own setting is kept.
            findViewById<ConstraintLayout>(R.id.coordinator).fitsSystemWindows = !fullScreen
        }

        mToolbar = findViewById(R.id.toolbar)
        mToolbar.setOnMenuItemClickListener(MultiTypeCallback(this, 6))
        mToolbar.setNavigationOnClickListener(ClickDispatcher(this, 18))
        val menuItem = mToolbar.menu.findItem(R.id.vip)
        // The vip item may be absent, and its action view must be a GiftSwitchView or the cast
        // throws; when j_2.H returns true, the gift view and the item are hidden.
        menuItem?.let {
            val giftView = it.actionView as GiftSwitchView
            if (!j_2.H(this)) {
                j_2.Q(this, giftView)
                GiftViewHelper.register(giftView)
                it.isVisible = e_2.abstractApplicationInitialized
            } else {
                giftView.clearAnimation()
                giftView.visibility = View.GONE
                it.isVisible = false
            }
        }
        mSelectTopView = findViewById(R.id.select_top_view)
        mSelectTopView.initView()
        mSelectTopView.setSelectCallback(selectCallback)
        mAlbumFragment = CameraAlbumFragment().apply {
            arguments = intent?.extras
            // Set before the fragment is added so its onViewReady sees it and loads the banner.
            showBannerAd = true
        }
        AppUtils.addFragmentDefault(this, mAlbumFragment, R.id.container, CameraAlbumFragment::class.simpleName, 16)
    }

    override fun onStart() {
        super.onStart()
        // Subscriptions last from start to stop, so select events posted while the activity is
        // stopped are not received here.
        registerSubscriber(this)
    }

    override fun onStop() {
        super.onStop()
        unregisterSubscriber(this)
    }

    override fun getDetailActivityClass(): Class<*> {
        return LibMediaDetailActivity::class.java
    }

    override fun isEnabled(): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        // Counts posted outside selection mode are dropped.
        if (selectMode) {
            mSelectTopView.setSelectCount(event.count)
            mSelectTopView.setAllSelected(event.allSelected)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeChangeEvent) {
        selectMode = event.selectMode
        mSelectTopView.visibility = if (selectMode) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the toolbar's space in the layout while the select bar
        // is shown.
        mToolbar.visibility = if (selectMode) View.INVISIBLE else View.VISIBLE
    }
}
