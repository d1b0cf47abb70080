package com.fenvaro.promotion

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import com.facebook.appevents.j_2
import com.faceunity.camera7.view.MainActivity
import com.fenvaro.collage.startStandIn
import net.fenvaro.android.xmlparser.GiftEntity
import net.fenvaro.android.xmlparser.widget.dialog.RateDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StartRunner

/** The main screen's promotion: the app list from the content server stand-in, its gift entries, and the rate dialog. */
@RunWith(StartRunner::class)
class PromotionTest {
    private lateinit var server: Process

    @Before
    fun startServer() {
        server = startStandIn("content-server", "app.content.url", "/")
    }

    @After
    fun stopServer() = server.destroy()

    @Test
    fun theAppListBringsTheGiftEntriesAndTheRateDialogComesOnTheFirstLaunch() {
        val app = RuntimeEnvironment.getApplication()
        // A device with the Play Store, where the app list is loaded; a new process on each start
        // (the main screen's one-time flags outlive a test here).
        val store = ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(store)
        shadowOf(app.packageManager).addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        j_2.L = false
        j_2.V = false
        j_2.P = null
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        assertEquals("V3/PhotoAppList.xml", j_2.G)
        var waited = 0
        while (j_2.D() && waited++ < 200) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("com.example.puzzle", "com.example.notes"), j_2.P.map { (it as GiftEntity).packageName })
        val gift = View(main)
        j_2.Q(main, gift)
        assertEquals(View.VISIBLE, gift.visibility)
        // A bought app shows no gifts.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("is_purchased", true).commit()
        j_2.b(main)
        assertEquals(View.GONE, gift.visibility)

        // Launch count 1 is odd: once the screen has had focus, with the camera granted, its next resume asks for a rating.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        controller.windowFocusChanged(true).pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(main.supportFragmentManager.findFragmentByTag(RateDialog.TAG))
    }
}
