package fenvaro.iab.lib.vip.activity

import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import app.di.ModuleComponent
import androidx.preference.Preference
import app.ui.dialogs.SubscriptionDialog
import com.facebook.appevents.r_2
import com.faceunity.camera7.MyApplication
import com.faceunity.camera7.hilt.VipAdManager
import com.faceunity.camera7.view.MainActivity
import com.faceunity.fu_ui.R as FuR
import com.faceunity.fu_ui.view.SettingsActivity
import com.faceunity.fu_ui.view.SettingsFragment
import fenvaro.iab.lib.vip.R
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
import java.util.concurrent.TimeUnit

/** The VIP offers screen as the pro dialog opens it, on the real billing library with no store service. */
@RunWith(StartRunner::class)
class KuxunVipBillingActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val vipPrefs get() = r_2.y.x as SharedPreferences

    /** The home screen's pro gate: a non-VIP user gets the subscription dialog, whose subscribe button opens the offers screen. */
    private fun offersFromTheProDialog(): KuxunVipBillingActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val manager = ((app as MyApplication).generatedComponent() as ModuleComponent).billingManager.get() as VipAdManager
        var ran = false
        manager.requireProAccess(main, false) { ran = true }
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("ProSelectedTip") as SubscriptionDialog
        dialog.binding.H.performClick()
        assertFalse(ran)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(KuxunVipBillingActivity::class.java, intent).setup().get()
    }

    private fun waitFor(done: () -> Boolean) {
        var waited = 0
        while (!done() && waited++ < 100) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        }
    }

    @Test
    fun withNoStoreTheOffersScreenSaysSoAndTheUserStaysUnpaid() {
        val activity = offersFromTheProDialog()
        val error = activity.findViewById<View>(R.id.vip_offers_lifetime)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.vip_offers_div_offer).visibility)
        assertFalse(vipPrefs.getBoolean("isVipNow", false))
    }

    /** Restoring with no store finds no purchase; the VIP gate reads the preference that restoring keeps. */
    @Test
    fun restoringWithNoStoreFindsNoPurchaseAndTheGateFollowsTheVipState() {
        val activity = offersFromTheProDialog()
        activity.findViewById<View>(R.id.vip_offers_restore_purchases).performClick()
        val failed = app.getString(R.string.f22)
        waitFor { ShadowToast.getTextOfLatestToast() == failed }
        assertEquals(failed, ShadowToast.getTextOfLatestToast())
        assertFalse(vipPrefs.getBoolean("isVipNow", false))

        val manager = ((app as MyApplication).generatedComponent() as ModuleComponent).billingManager.get() as VipAdManager
        assertFalse(manager.isVip())
        // The VIP preferences outlive the test (r_2.y is static): the state this test sets, it takes back.
        vipPrefs.edit().putBoolean("isVipNow", true).commit()
        assertTrue(manager.isVip())
        vipPrefs.edit().putBoolean("isVipNow", false).commit()
    }

    /** The settings' pro entry opens the offers screen too; the second offers screen, run by name, says likewise that there is no store, its countdown hidden. */
    @Test
    fun theSettingsProEntryOpensTheOffersAndTheSecondScreenRunsByName() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
            .supportFragmentManager.findFragmentById(FuR.id.fragment_container) as SettingsFragment
        shadowOf(Looper.getMainLooper()).idle()
        settings.findPreference<Preference>("key_camera_pro")!!.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(KuxunVipBillingActivity::class.java.name, intent.component!!.className)
        val second = Robolectric.buildActivity(KuxunVipBillingActivity2::class.java, intent.setClass(app, KuxunVipBillingActivity2::class.java)).setup().get()
        val error = second.findViewById<View>(R.id.vip_offers_lifetime)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.GONE, second.findViewById<View>(R.id.vip_offers_purchase_countdown).visibility)
        assertFalse(vipPrefs.getBoolean("isVipNow", false))
    }
}
