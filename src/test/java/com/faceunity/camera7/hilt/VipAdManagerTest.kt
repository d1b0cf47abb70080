package com.faceunity.camera7.hilt

import android.content.SharedPreferences
import android.os.Looper
import android.widget.FrameLayout
import app.di.ModuleComponent
import app.ui.dialogs.SubscriptionDialog
import com.facebook.appevents.j_2
import com.facebook.appevents.r_2
import com.faceunity.camera7.MyApplication
import com.faceunity.camera7.R
import com.faceunity.camera7.view.MainActivity
import com.fenvaro.promotion.ads.helper.AdsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.StartRunner

/** The ads: consent, then the start-up starts them; every slot answers "no ad" and the app goes on; VIP skips them. */
@RunWith(StartRunner::class)
class VipAdManagerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun consentThenAdsStartAndEverySlotAnswersNoAdUnlessVip() {
        // A device starts each run in a new process; here the ads' once-a-process flags outlive a test.
        j_2.U = false
        AdsHelper.getInstance(app).apply { consentChecked = false; adsInitialized.set(false) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().windowFocusChanged(true).get()
        shadowOf(Looper.getMainLooper()).idle()
        val ads = AdsHelper.getInstance(app)
        assertTrue(ads.consentChecked)
        assertTrue(ads.adsInitialized.get())

        // Banner and native: none comes; the interstitial answers no ad and the action goes on at once.
        val manager = ((app as MyApplication).generatedComponent() as ModuleComponent).billingManager.get() as VipAdManager
        val container = FrameLayout(main)
        manager.showBannerAd(main, container)
        manager.showNativeAd(main, container)
        assertEquals(0, container.childCount)
        var saved = false
        manager.showInterstitialOrRun(main) { saved = true }
        assertTrue(saved)

        // Rewarded: the pro dialog's watch-ad path says the ad failed to load, and the pro item stays locked.
        var unlocked = false
        manager.requireProAccess(main, true) { unlocked = true }
        shadowOf(Looper.getMainLooper()).idle()
        (main.supportFragmentManager.findFragmentByTag("ProSelectedTip") as SubscriptionDialog).binding.y.performClick()
        assertEquals(main.getString(R.string.ad_load_fail), ShadowToast.getTextOfLatestToast())
        assertFalse(unlocked)

        // VIP (set by this test's own call, and taken back): the pro item opens with no dialog and no ad.
        val vipPrefs = r_2.y.x as SharedPreferences
        vipPrefs.edit().putBoolean("isVipNow", true).commit()
        try {
            manager.requireProAccess(main, true) { unlocked = true }
            assertTrue(unlocked)
        } finally {
            vipPrefs.edit().putBoolean("isVipNow", false).commit()
        }
    }
}
