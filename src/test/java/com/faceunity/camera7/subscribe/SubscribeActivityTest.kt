package com.faceunity.camera7.subscribe

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.faceunity.camera7.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The manifest's MyApplication is still out of the build: until it compiles, the plain Application.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SubscribeActivityTest {

    @Test
    fun signingInOnTheLoginPageShowsThePointsPage() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SubscribeActivity.launchForLogin(host)
        val login = Robolectric.buildActivity(SubscribeActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        login.findViewById<View>(R.id.google_login_layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(login.isFinishing)

        val page = Robolectric.buildActivity(SubscribeActivity::class.java).setup().get()
        val points = page.findViewById<TextView>(R.id.points_tv)
        var waited = 0
        while (points.text.toString() != "Points: 0" && waited++ < 50) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("Points: 0", points.text.toString())
    }
}
