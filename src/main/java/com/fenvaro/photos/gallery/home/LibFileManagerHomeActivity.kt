/*
 * Runs the file-manager home screen. onCreate chooses a light or dark theme from a shared holder
 * before inflation, asks for permissions on every creation, embeds SimpleHomePagerFragment with
 * the launch intent's extras, and wires up the toolbar, tabs and select bar. EventBus events,
 * received while the activity is registered between onStart and onStop, swap SelectTopView in for
 * the toolbar during select mode and feed it the selection count. Results from other activities,
 * including shared-element returns, are rebroadcast on the default EventBus. Back presses pop the
 * back stack first, then leave a child list's select mode, and finish last.
 */
package com.fenvaro.photos.gallery.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.commit
import androidx.media3.transformer.MultiRunnable
import androidx.privacysandbox.ads.adservices.java.internal.MultiTypeCallback
import androidx.work.impl.utils.MultiCallback
import com.bumptech.glide.AppUtils
import com.bumptech.glide.e_2
import com.fenvaro.camera.makeup.cam.editor.TabSelectionHandler
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import com.fenvaro.photos.gallery.simple.base.GalleryBaseActivity
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.facebook.appevents.j_2
import com.google.android.material.tabs.TabLayout
import com.fenvaro.photos.gallery.common.lib.listener.MediaFragmentCallback
import app.media.dispatch.MultiDispatcher
import app.event2.HomeActivityResultEvent
import event.SelectModeChangeEvent
import event.SelectSizeChangeEvent
import app.event2.ActivityReenterEvent
import app.input.ClickDispatcher
import java.lang.ref.WeakReference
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
 * File manager home screen hosting SimpleHomePagerFragment. The toolbar gives way to SelectTopView
 * during select mode.
 */
class LibFileManagerHomeActivity : GalleryBaseActivity(), GiftLoadListener, MediaFragmentCallback {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun isPickMode() = false

    /**
     * Null until onCreate finds the settings item, and stays null if the menu has no such item.
     */
    private var giftBadgeView: GiftBadgeActionView? = null

    val viewModel: GalleryViewModel by viewModels()

    private lateinit var toolbar: Toolbar
    lateinit var tabLayout: TabLayout
    private lateinit var selectTopView: SelectTopView

    lateinit var fileManagerHomeFragment: SimpleHomePagerFragment

    private val permissionList = listOf(
        R.string.lib_permission_storage_tips,
        R.string.lib_permission_storage_tips_non_ui
    )

    /**
     * Set on the first onCreate pass, so the delayed task is posted at most once per instance.
     */
    private var tabInitialized = false

    /**
     * Mirrors the latest SelectModeChangeEvent and gates selection-count updates.
     */
    private var selectMode = false

    /**
     * Posts an ActivityReenterEvent only when the result is RESULT_OK, data is present and it
     * carries a MediaItem; the fragment tag may be null.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // Needed before reading the Parcelable, so that MediaItem can be resolved while
            // unparceling.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val mediaItem = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fragmentTag = data.getStringExtra("args-from-fragment")
            mediaItem?.let { EventBus.getDefault().post(ActivityReenterEvent(it, fragmentTag)) }
        }
        super.onActivityReenter(resultCode, data)
    }

    /**
     * The theme is applied before super.onCreate and setContentView; setting it later would leave
     * the inflated views in the previous style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme holder is created once and afterwards only re-bound to the current activity
        val themeHolder = TaggedHolder.instance
        // A missing holder is created once, with its theme mode read from key_theme (-1 if unset);
        // an existing one only gets its weak context reference rebound.
        if (themeHolder == null) {
            val newHolder = TaggedHolder('\u0000', 22)
            newHolder.themeMode = SettingsHolder.getInstance(this).preferences.getInt("key_theme", -1)
            newHolder.contextRef = WeakReference(this)
            TaggedHolder.instance = newHolder
        } else {
            themeHolder.contextRef = WeakReference(this)
        }
        val isDarkMode = TaggedHolder.instance!!.isNightMode()
        setTheme(if (isDarkMode) R.style.LibFileManager_Theme_FullScreen_Dark else R.style.LibFileManager_Theme_FullScreen_Light)
        super.onCreate(savedInstanceState)
        AppUtils.applySystemBarStyle(this, isDarkMode, fullScreen, 26)
        setContentView(R.layout.lib_cloudgallery_activity_camera_home)

        // When key-full-screen is true, fitsSystemWindows is turned off on the root; with no
        // extras, the layout default applies.
        intent.extras?.let {
            val isFullScreen = it.getBoolean("key-full-screen", false)
            findViewById<ConstraintLayout>(R.id.root_layout).apply {
                fitsSystemWindows = !isFullScreen
            }
        }
        // Called unconditionally on every creation.
        checkPermissions()
        j_2.U(this, this)

        val args = intent?.extras
        val fragment = SimpleHomePagerFragment().apply {
            arguments = args
        }
        // allowStateLoss keeps the commit from throwing if state has already been saved; the
        // launch extras become the fragment's arguments.
        supportFragmentManager.commit(allowStateLoss = true) {
            replace(R.id.camera_home_fragment, fragment, null)
        }
        fileManagerHomeFragment = fragment

        // Assigned right after a commit that has not executed yet. photosFragmentHolder is already
        // built, because property initializers run at construction, before onCreate.
        fragment.photosFragmentHolder = photosFragmentHolder

        toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener(ClickDispatcher(this, 22))
        toolbar.menu.findItem(R.id.action_settings)?.also {
            // The action view is cast unconditionally, so the menu layout must supply a
            // GiftBadgeActionView here or the cast throws.
            giftBadgeView = it.actionView as GiftBadgeActionView
            val attrs = obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.colorPrimary))
            // colorPrimary from the theme tints the badge; the constant applies only when that
            // attribute is absent.
            val color = attrs.getColor(0, 0xFFFF00FF.toInt())
            attrs.recycle()
            giftBadgeView?.setGiftColor(color)
            // Visibility follows e_2.abstractApplicationInitialized as it stands at creation;
            // onGiftsLoaded refreshes the badge under the same flag later.
            it.isVisible = e_2.abstractApplicationInitialized
        }
        toolbar.setOnMenuItemClickListener(MultiTypeCallback(this, 10))

        tabLayout = findViewById(R.id.tab_layout)
        tabLayout.addOnTabSelectedListener(TabSelectionHandler(this, 3))

        selectTopView = findViewById(R.id.select_top_view)
        selectTopView.setup()
        selectTopView.setSelectCallback(selectCallback)

        if (!tabInitialized) {
            tabInitialized = true
            // Runs 3000 ms after creation on the tab layout's message queue.
            tabLayout.postDelayed(MultiRunnable(this, 13), 3000L)
        }
    }


    override fun onStart() {
        super.onStart()
        GalleryUtils.registerSubscriber(this@LibFileManagerHomeActivity)
    }

    override fun onStop() {
        super.onStop()
        GalleryUtils.unregisterSubscriber(this@LibFileManagerHomeActivity)
    }

    /**
     * j_2.b may throw IllegalStateException; it is printed and ignored, so the badge still updates
     * when the flag allows.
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
     * Posted after super, so the framework's own dispatch happens first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EventBus.getDefault().post(HomeActivityResultEvent(requestCode, resultCode, data))
    }

    private val photosFragmentHolder = MultiDispatcher(this, 23)

    private val selectCallback = MultiCallback(this, 13)

    /**
     * Each press does one thing: pop a back-stack entry, else exit photos select mode, else exit
     * album select mode, else finish. With only albums in select mode, one press clears it and the
     * next closes the screen.
     */
    override fun onBackPressed() {
        val canPop = supportFragmentManager.backStackEntryCount > 0
        if (canPop) {
            super.onBackPressed()
        } else {
            val homeFragment = fileManagerHomeFragment
            when {
                homeFragment.photosFragment.isSelectMode() -> homeFragment.photosFragment.exitSelectMode()
                homeFragment.albumFragment.isSelectMode -> homeFragment.albumFragment.exitSelectMode()

                else -> finish()
            }
        }
    }

    override fun getDetailActivityClass() = LibMediaDetailActivity::class.java

    /**
     * Only swaps the two bars and records the mode; the hosted fragment is not told here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeChangeEvent) {
        selectMode = event.selectMode
        selectTopView.visibility = if (event.selectMode) View.VISIBLE else View.GONE
        // INVISIBLE keeps the toolbar's layout space while SelectTopView is showing.
        toolbar.visibility = if (event.selectMode) View.INVISIBLE else View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        // Counts received outside select mode are ignored.
        if (selectMode) {
            selectTopView.setSelectCount(event.count)
            selectTopView.setAllSelected(event.allSelected)
        }
    }
}
