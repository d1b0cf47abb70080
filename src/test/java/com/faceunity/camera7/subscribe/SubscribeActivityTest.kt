/*
 * Drives the home's Subscribe tile against a points server started as a separate process before
 * each test and destroyed after it. The tile opens its page from an intent taken off the
 * application's shadow. Helpers poll for views or texts that appear after asynchronous work:
 * waitUntil checks the condition, then sleeps 100 ms and idles the main looper, for at most 200
 * rounds (about 20 s). It returns without failing when time runs out, so each wait is followed by
 * its own assertion. The test opens the tile twice, because cancelling sign-in finishes the first
 * page.
 */
package com.faceunity.camera7.subscribe

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.faceunity.camera7.R
import com.faceunity.camera7.view.MainActivity
import com.fenvaro.collage.startStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.StartRunner

/**
 * The home's "Subscribe" tile: the points page, signing in, the daily check-in (5 points, once a
 * day) and the credit packs (no store here), against the points server stand-in holding 7 points.
 */
@RunWith(StartRunner::class)
class SubscribeActivityTest {
    private lateinit var server: Process

    @Before
    fun startServer() {
        // POINTS of 7 is the balance the signed-in page must show as "Points: 7", and the base the
        // check-in adds to.
        server = startStandIn("ai-server", "app.ai.url", "", "POINTS" to "7")
    }

    @After
    fun stopServer() = server.destroy()

    /** Taps the home's Subscribe tile and opens the page it starts. */
    private fun subscribeTile(main: MainActivity): SubscribeActivity {
        val tiles = main.findViewById<android.view.ViewGroup>(R.id.home_tiles)
        val label = main.getString(R.string.home_subscribe)
        (0 until tiles.childCount).map { tiles.getChildAt(it) as Button }.first { it.text == label }.performClick()
        // The page is built from the intent the tile's click just started; setup() takes it
        // through create, start and resume.
        return Robolectric.buildActivity(SubscribeActivity::class.java, shadowOf(main.application).nextStartedActivity).setup().get()
    }

    private fun SubscribeActivity.tapWhenShown(id: Int) {
        // The view may not exist until the page's asynchronous work has run, so it is waited for
        // before the click; the idle afterwards runs whatever the click posted.
        waitUntil { findViewById<View>(id) != null }
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitUntil(done: () -> Boolean) {
        var waited = 0
        while (!done() && waited++ < 200) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * The assertion after the wait makes a timeout fail with both the expected and the shown text.
     */
    private fun waitFor(view: TextView, text: String) {
        waitUntil { view.text.toString() == text }
        assertEquals(text, view.text.toString())
    }

    @Test
    fun signingInFromTheTileShowsThePointsThatTheServerHolds() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Signed out, the tile shows the sign-in page first; cancelling it closes the page.
        val cancelled = subscribeTile(main)
        cancelled.tapWhenShown(R.id.cancel_layout)
        // The first page is finished, so the tile is tapped again below to get a fresh page for
        // signing in.
        assertTrue(cancelled.isFinishing)

        val page = subscribeTile(main)
        page.tapWhenShown(R.id.google_login_layout)
        waitUntil { page.findViewById<TextView>(R.id.points_tv) != null }
        val points = page.findViewById<TextView>(R.id.points_tv)
        waitFor(points, "Points: 7")

        val credits = points.rootView.findViewById<ViewGroup>(R.id.credits_container)
        val noStore = main.getString(R.string.vip_store_unavailable)
        // The credit list fills after the page loads; with no store it holds a view showing the
        // unavailable message.
        waitUntil { credits.findViewsWithText(noStore) }
        assertTrue(credits.findViewsWithText(noStore))
        points.rootView.findViewById<View>(R.id.check_in_btn).performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("+5 points", dialog.findViewById<TextView>(R.id.dialog_check_in_get_points).text.toString())
        dialog.findViewById<View>(R.id.dialog_check_in_claim_text).performClick()
        // 7 + 5 = 12: claiming adds the dialog's five points, and the label shows the new total.
        waitFor(points, "Points: 12")
        points.rootView.findViewById<View>(R.id.check_in_btn).performClick()
        // Compared by identity, so the wait ends only when the second check-in has shown a new
        // dialog rather than the first one.
        waitUntil { ShadowDialog.getLatestDialog() !== dialog }
        assertFalse(ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_check_in_claim_text).isEnabled)
    }

    /**
     * Overloads the platform's three-argument findViewsWithText, which matches text containing the
     * string regardless of case; matches go into a throwaway list, and only whether there are any
     * is reported.
     */
    private fun ViewGroup.findViewsWithText(text: String) =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
}
