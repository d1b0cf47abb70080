/*
 * Hosts one detail fragment in a themed activity and reports lifecycle steps through the default
 * EventBus. onCreate picks the theme before super.onCreate and builds the fragment from the intent
 * extras, or reuses the fragment the manager restored. It also records whether state was restored;
 * subclasses decide when to call addDetailFragment. On exit, finishAfterTransition sets the result
 * from the fragment's current item and either skips or plays the return transition. A back press
 * may first show an interstitial ad, and that flag survives state saving so onResume can finish
 * the activity.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import org.greenrobot.eventbus.EventBus as EventDispatcher
import com.bumptech.glide.AppUtils
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.base.GalleryBaseActivity
import com.fenvaro.promotion.ads.helper.AdsHelper
import events.DetailDestroyedEvent
import events.DetailPausedEvent
import events.DetailRestartedEvent
import observers.LifecycleMonitor
import settings.SettingsHolder
import app.core2.TaggedHolder
import java.lang.ref.WeakReference

/**
 * 主要使用viewpager展示图片详情
 * 基类
 */
abstract class BaseDetailActivity : GalleryBaseActivity() {
    /**
     * Reuses or creates the shared TaggedHolder, seeding a new one with the stored theme
     * preference (-1 when absent), points it at this activity in every case, and returns its
     * isNightMode result.
     */
    open fun isDarkTheme(): Boolean {
        val holder = TaggedHolder.instance
        if (holder == null) {
            val newHolder = TaggedHolder()
            newHolder.themeMode = SettingsHolder.getInstance(this).preferences.getInt("key_theme", -1)
            newHolder.contextRef = WeakReference(this)
            TaggedHolder.instance = newHolder
        } else {
            holder.contextRef = WeakReference(this)
        }
        return TaggedHolder.instance!!.isNightMode()
    }

    abstract fun applyThemeRes(darkTheme: Boolean)

    abstract fun createDetailFragment(args: Bundle?): BaseDetailFragment

    lateinit var mDetailFragment: BaseDetailFragment

    fun getDetailFragment(): BaseDetailFragment = mDetailFragment

    /** Whether the detail fragment has been made (onCreate). */
    open fun isReady(): Boolean = ::mDetailFragment.isInitialized

    /**
     * The origin passed in the "args-from-fragment" extra; it is echoed back in the result and in
     * DetailDestroyedEvent.
     */
    private var fromFragment: String? = null

    /**
     * True for a recreated instance; it makes finishAfterTransition close without the
     * shared-element transition.
     */
    private var restored = false

    private var paused = false

    /**
     * Kept through onSaveInstanceState so a pending ad-driven finish still happens after
     * recreation.
     */
    private var showInterstitialAd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // it.
        val isDarkTheme = isDarkTheme()
        applyThemeRes(isDarkTheme)
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(LifecycleMonitor.getInstance(applicationContext))
        setContentView(R.layout.activity_detail)
        intent.extras?.let {
            fromFragment = it.getString("args-from-fragment")
        }
        // A new fragment is always built, but after recreation the loop below replaces it with the
        // instance the fragment manager restored.
        mDetailFragment = createDetailFragment(intent.extras)
        mDetailFragment.arguments = intent.extras
        savedInstanceState?.let {
            supportFragmentManager.fragments.forEach { fragment ->
                if (fragment is BaseDetailFragment) {
                    mDetailFragment = fragment
                }
            }
        }
        AppUtils.applySystemBarStyle(this, isDarkTheme, fullScreen, 0)

        restored = savedInstanceState != null
    }

    override fun onRestart() {
        super.onRestart()
        EventDispatcher.getDefault().post(DetailRestartedEvent())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventDispatcher.getDefault().post(
            DetailDestroyedEvent(
                fromFragment,
                paused
            )
        )
    }

    override fun onPause() {
        super.onPause()
        EventDispatcher.getDefault().post(DetailPausedEvent())
    }

    fun addDetailFragment() {
        val fm = supportFragmentManager
        fm.beginTransaction()
            .replace(R.id.fragment_container, mDetailFragment, null)
            .commitAllowingStateLoss()
    }

    override fun finishAfterTransition() {
        // RESULT_OK with the item and origin is set only when both exist; no current item gives
        // RESULT_CANCELED, and an item without an origin sets no result.
        mDetailFragment.currentItem?.let {
            fromFragment?.let { from ->
                val intent = Intent().apply {
                    putExtra("key-result-shared", it)
                    from?.let { fromFragment ->
                        putExtra("args-from-fragment", fromFragment)
                    }
                }
                setResult(Activity.RESULT_OK, intent)
            }
        } ?: run {
            val intent = Intent()
            setResult(Activity.RESULT_CANCELED, intent)
        }

        // With no origin or a restored instance, the activity closes at once with no window
        // animation; otherwise the shared-element return transition runs.
        if (fromFragment == null || restored) {
            overridePendingTransition(0, 0)
            finish()
        } else {
            super.finishAfterTransition()
        }
    }

    override fun onBackPressed() {
        // The helper's return value becomes the flag; when it is true, the passed callback calls
        // finishAfterTransition and default back handling is skipped.
        showInterstitialAd =
            AdsHelper.getInstance(application).showInterstitialAd(
                this
            ) { finishAfterTransition() }
        if (!showInterstitialAd) {
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_SHOW_INTERSTITIAL_AD, showInterstitialAd)
        // Set when state is saved and cleared in onResume; its value at destruction goes out in
        // DetailDestroyedEvent.
        paused = true
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        showInterstitialAd = savedInstanceState.getBoolean(KEY_SHOW_INTERSTITIAL_AD)
    }

    override fun onResume() {
        super.onResume()
        paused = false

        // A set flag, including one restored from saved state, makes resuming finish the activity.
        if (showInterstitialAd) {
            finishAfterTransition()
        }
    }

    companion object {
        private const val KEY_SHOW_INTERSTITIAL_AD = "key-show-interstitial-ad"
    }
}
