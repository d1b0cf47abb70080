/*
 * Runs the camera-gallery home screen. onCreate picks a light or dark theme from a shared holder
 * before inflation, embeds HomeViewPagerFragment with the launch intent's extras, and wires up the
 * toolbar, tabs, select bar, banner ad and permission hint. Select-mode changes arrive as EventBus
 * events while the activity is registered between onStart and onStop; they swap SelectTopView in
 * for the toolbar and are passed on to the fragment. Results from other activities, including
 * shared-element returns, are rebroadcast on the default EventBus. Back presses pop the fragment
 * back stack first, then leave a child list's select mode, and finish last.
 */
package com.fenvaro.photos.gallery.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.commit
import androidx.media3.transformer.MultiRunnable
import androidx.privacysandbox.ads.adservices.java.internal.MultiTypeCallback
import com.bumptech.glide.AppUtils
import com.bumptech.glide.e_2
import com.fenvaro.camera.makeup.cam.editor.TabSelectionHandler
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import com.fenvaro.photos.gallery.simple.base.GalleryBaseActivity
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.facebook.appevents.j_2
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.material.tabs.TabLayout
import config.ConfigChecker
import com.fenvaro.photos.gallery.common.lib.listener.MediaFragmentCallback
import app.event2.HomeActivityResultEvent
import event.SelectModeChangeEvent
import event.SelectSizeChangeEvent
import app.event2.ActivityReenterEvent
import app.adapters.MultiHandler
import java.lang.ref.WeakReference
import app.events2.MultiListener
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import promotion.GiftLoadListener
import settings.SettingsHolder
import app.core2.TaggedHolder
import gallery.util.GalleryUtils
import com.fenvaro.photos.gallery.simple.R

/**
 * Home screen that hosts HomeViewPagerFragment and swaps the toolbar for SelectTopView while a
 * child list is in select mode.
 */
class LibCameraHomeActivity : GalleryBaseActivity(), GiftLoadListener, MediaFragmentCallback {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun isPickMode() = false

    /**
     * Stays null when the settings item is missing or hidden by the j_2.H check, so every use goes
     * through a null-checked call (?.).
     */
    private var giftBadgeView: GiftBadgeActionView? = null

    val viewModel: GalleryViewModel by viewModels()

    private lateinit var toolbar: Toolbar
    lateinit var tabLayout: TabLayout
    private lateinit var selectTopView: SelectTopView
    private var adContainer: FrameLayout? = null
    private lateinit var tipsNeedMorePermission: View

    lateinit var cameraHomeFragment: HomeViewPagerFragment

    private val permissionList = listOf(
        R.string.lib_permission_storage_tips,
        R.string.lib_permission_storage_tips_non_ui
    )

    private var tabInitialized = false

    /**
     * Mirrors the last SelectModeChangeEvent; onSelectSizeChangeEvent drops counts while it is
     * false.
     */
    private var selectMode = false

    /**
     * Posts an event only when the result is RESULT_OK, data is non-null and the extra holds a
     * MediaItem; the fragment tag travels along and may be null.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // The extras must be unparceled with a class loader that can resolve MediaItem, or
            // reading the Parcelable can fail.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val mediaItem = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fragmentTag = data.getStringExtra("args-from-fragment")
            mediaItem?.let { EventBus.getDefault().post(ActivityReenterEvent(it, fragmentTag)) }
        }
        super.onActivityReenter(resultCode, data)
    }

    /**
     * Order matters: the theme is set before super.onCreate and setContentView, so the inflated
     * views get the light or dark style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme holder is created once and afterwards only re-bound to the current activity
        val themeHolder = TaggedHolder.instance
        // The first activity seeds the holder's theme mode from the key_theme preference, which
        // reads as -1 when never written; later activities only rebind the weak context reference.
        if (themeHolder == null) {
            val newHolder = TaggedHolder('\u0000', 22)
            newHolder.themeMode = SettingsHolder.getInstance(this).preferences.getInt("key_theme", -1)
            newHolder.contextRef = WeakReference(this)
            TaggedHolder.instance = newHolder
        } else {
            themeHolder.contextRef = WeakReference(this)
        }
        // Non-null here, because both branches above leave an instance in place.
        val isDarkMode = TaggedHolder.instance!!.isNightMode()
        setTheme(if (isDarkMode) R.style.LibCCore_Theme_FullScreen_Dark else R.style.LibCCore_Theme_FullScreen_Light)
        super.onCreate(savedInstanceState)
        AppUtils.applySystemBarStyle(this, isDarkMode, fullScreen, 26)
        setContentView(R.layout.lib_cloudgallery_activity_camera_home)

        // With no extras the root keeps its layout default. When key-full-screen is true, the root
        // stops fitting system windows, so content can draw under the bars.
        intent.extras?.let {
            val isFullScreen = it.getBoolean("key-full-screen", false)
            findViewById<ConstraintLayout>(R.id.root_layout).apply {
                fitsSystemWindows = !isFullScreen
            }
        }
        // When ConfigChecker is enabled, no prompt is made here; the tips_need_more_permission
        // hint handled in onResume takes its place.
        if (!ConfigChecker.isEnabled()) {
            checkPermissions()
        }
        j_2.U(this, this)

        val args = intent?.extras
        val fragment = HomeViewPagerFragment().apply {
            arguments = args
        }
        // allowStateLoss lets the replace go through even if state was already saved; the launch
        // extras become the fragment's arguments.
        supportFragmentManager.commit(allowStateLoss = true) {
            replace(R.id.camera_home_fragment, fragment, null)
        }
        cameraHomeFragment = fragment

        // The commit has not run yet, so the handler is set directly on the instance.
        // photosFragmentHolder is already built, even though it is declared further down, because
        // property initializers run at construction, before onCreate.
        fragment.photosFragmentHolder = photosFragmentHolder

        toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener(HomeClickListener(this, 0))
        toolbar.menu.findItem(R.id.action_settings)?.let {
            // The action view is cast and tinted only when j_2.H(this) is false; otherwise the
            // item is hidden and giftBadgeView stays null.
            if (!j_2.H(this)) {
                giftBadgeView = it.actionView as GiftBadgeActionView
                val attrs = obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.colorPrimary))
                // The constant is used only if the theme defines no colorPrimary; the TypedArray
                // is recycled right after the read.
                val color = attrs.getColor(0, 0xFFFF00FF.toInt())
                attrs.recycle()
                giftBadgeView?.setGiftColor(color)
                it.isVisible = e_2.abstractApplicationInitialized
            } else {
                it.isVisible = false
            }
        }
        toolbar.setOnMenuItemClickListener(MultiTypeCallback(this, 9))

        tabLayout = findViewById(R.id.tab_layout)
        tabLayout.addOnTabSelectedListener(TabSelectionHandler(this, 2))

        selectTopView = findViewById(R.id.select_top_view)
        selectTopView.setup()
        selectTopView.setSelectCallback(selectCallback)

        // The container is kept so that onDestroy can release the same banner.
        adContainer = findViewById<FrameLayout>(R.id.ad_container).also {
            AdsHelper.getInstance(application).showBannerAd(application, it, null)
        }

        tipsNeedMorePermission = findViewById(R.id.tips_need_more_permission)
        tipsNeedMorePermission.setOnClickListener(HomeClickListener(this, 1))

        if (!tabInitialized) {
            tabInitialized = true
            // Posted on the tab layout's queue to run 3000 ms later, at most once per instance.
            tabLayout.postDelayed(MultiRunnable(this, 12), 3000L)
        }
    }

    /**
     * The banner is destroyed after super.onDestroy, and only if the container was found.
     */
    override fun onDestroy() {
        super.onDestroy()
        adContainer?.let {
            AdsHelper.getInstance(application).destroyBannerAd(it)
        }
    }

    /**
     * Re-checked on every resume, so the hint reflects a permission granted or revoked while the
     * activity was in the background.
     */
    override fun onResume() {
        super.onResume()
        if (ConfigChecker.isEnabled()) {
            tipsNeedMorePermission.visibility =
                if (GalleryUtils.hasStoragePermission(this, false)) View.GONE else View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        GalleryUtils.registerSubscriber(this@LibCameraHomeActivity)
    }

    override fun onStop() {
        super.onStop()
        GalleryUtils.unregisterSubscriber(this@LibCameraHomeActivity)
    }

    /**
     * An IllegalStateException from j_2.b is printed and swallowed, so the badge refresh below
     * still runs.
     */
    override fun onGiftsLoaded(list: ArrayList<*>) {
        j_2.a(list)
        try {
            j_2.b(this)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        if (e_2.abstractApplicationInitialized) {
            giftBadgeView?.updateBadge()
        }
    }

    /**
     * Every result is rebroadcast after the framework has handled it, for any subscriber that
     * needs it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EventBus.getDefault().post(HomeActivityResultEvent(requestCode, resultCode, data))
    }

    private val photosFragmentHolder = MultiHandler(this, 24)

    private val selectCallback = MultiListener(this, 26)

    /**
     * Each press does one thing, in this order: pop the back stack, exit photos select mode, exit
     * album select mode, or finish. Example: with both lists in select mode, the first press exits
     * photos, the second exits albums and the third closes the activity.
     */
    override fun onBackPressed() {
        val canPop = supportFragmentManager.backStackEntryCount > 0
        if (canPop) {
            super.onBackPressed()
        } else {
            val homeFragment = cameraHomeFragment
            when {
                homeFragment.photosFragment.isSelectMode() -> homeFragment.photosFragment.exitSelectMode()
                homeFragment.albumFragment.isSelectMode -> homeFragment.albumFragment.exitSelectMode()

                else -> finish()
            }
        }
    }

    override fun getDetailActivityClass() = LibMediaDetailActivity::class.java

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeChangeEvent) {
        selectMode = event.selectMode
        selectTopView.visibility = if (event.selectMode) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the toolbar's layout space, so the surrounding layout
        // does not reflow while SelectTopView is shown.
        toolbar.visibility = if (event.selectMode) View.INVISIBLE else View.VISIBLE
        cameraHomeFragment.onSelectModeChangeEvent(event)
        if (ConfigChecker.isEnabled()) {
            // The hint stays hidden for the whole of select mode; outside it, the hint shows only
            // while storage permission is missing.
            tipsNeedMorePermission.visibility =
                if (selectMode || GalleryUtils.hasStoragePermission(this, false)) View.GONE else View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        // Counts that arrive outside select mode are dropped, so the hidden bar is left unchanged.
        if (selectMode) {
            selectTopView.setSelectCount(event.count)
            selectTopView.setAllSelected(event.allSelected)
        }
    }
}
