package com.faceunity.camera7.subscribe

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.faceunity.camera7.R
import com.faceunity.camera7.view.MainActivity
import com.fenvaro.collage.startStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StartRunner

/** The home's "Subscribe" tile: the points page, and signing in, against the points server stand-in holding 7 points. */
@RunWith(StartRunner::class)
class SubscribeActivityTest {
    private lateinit var server: Process

    @Before
    fun startServer() {
        server = startStandIn("ai-server", "app.ai.url", "", "POINTS" to "7")
    }

    @After
    fun stopServer() = server.destroy()

    private fun pointsFromTheHomeTile(main: MainActivity): TextView {
        val tiles = main.findViewById<android.view.ViewGroup>(R.id.home_tiles)
        val label = main.getString(R.string.home_subscribe)
        (0 until tiles.childCount).map { tiles.getChildAt(it) as Button }.first { it.text == label }.performClick()
        val page = Robolectric.buildActivity(SubscribeActivity::class.java, shadowOf(main.application).nextStartedActivity).setup().get()
        return page.findViewById(R.id.points_tv)
    }

    private fun waitFor(view: TextView, text: String) {
        var waited = 0
        while (view.text.toString() != text && waited++ < 200) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(text, view.text.toString())
    }

    @Test
    fun signingInShowsThePointsThatTheServerHolds() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor(pointsFromTheHomeTile(main), main.getString(R.string.subscribe_signed_out))

        SubscribeActivity.launchForLogin(main)
        val login = Robolectric.buildActivity(SubscribeActivity::class.java, shadowOf(main.application).nextStartedActivity).setup().get()
        login.findViewById<View>(R.id.google_login_layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(login.isFinishing)

        waitFor(pointsFromTheHomeTile(main), "Points: 7")
    }
}
