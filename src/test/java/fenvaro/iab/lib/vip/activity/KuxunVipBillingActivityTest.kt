package fenvaro.iab.lib.vip.activity

import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import androidx.startup.AppInitializer
import com.facebook.appevents.r_2
import fenvaro.iab.lib.core.utils.startup.KuxunProductsInitializer
import fenvaro.iab.lib.vip.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

// The manifest's MyApplication is still out of the build: until it compiles, the plain Application.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KuxunVipBillingActivityTest {

    @Test
    fun withNoStoreTheOffersScreenSaysSoAndTheUserStaysUnpaid() {
        AppInitializer.getInstance(RuntimeEnvironment.getApplication())
            .initializeComponent(KuxunProductsInitializer::class.java)
        val activity = Robolectric.buildActivity(KuxunVipBillingActivity::class.java).setup().get()

        var waited = 0
        while (activity.findViewById<View>(R.id.vip_offers_lifetime).visibility != View.VISIBLE && waited++ < 100) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.vip_offers_lifetime).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.vip_offers_div_offer).visibility)
        assertFalse((r_2.y.x as SharedPreferences).getBoolean("isVipNow", false))
    }

    @Test
    fun restoringWithNoStoreFindsNoPurchase() {
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.getInstance(app).initializeComponent(KuxunProductsInitializer::class.java)
        val activity = Robolectric.buildActivity(KuxunVipBillingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.vip_offers_restore_purchases).performClick()

        val failed = app.getString(R.string.f22)
        var waited = 0
        while (ShadowToast.getTextOfLatestToast() != failed && waited++ < 100) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast())
        assertFalse((r_2.y.x as SharedPreferences).getBoolean("isVipNow", false))
    }
}
