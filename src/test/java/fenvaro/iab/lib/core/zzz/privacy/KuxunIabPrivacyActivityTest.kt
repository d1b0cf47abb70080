/*
 * Builds the billing terms activity directly. It checks that the web view's last loaded address is
 * the terms page and that the progress view is still visible, then that a back press finishes the
 * activity.
 */
package fenvaro.iab.lib.core.zzz.privacy

import android.view.View
import android.webkit.WebView
import iabcore.CoreIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.StartRunner

/** The billing terms page: nothing in the tree opens it, so it runs by name, in the started program. */
@RunWith(StartRunner::class)
class KuxunIabPrivacyActivityTest {

    @Test
    fun theTermsPageLoadsTheTermsAndBackLeavesIt() {
        val activity = Robolectric.buildActivity(KuxunIabPrivacyActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(CoreIds.privacyWebView)
        assertEquals("https://terms.example/terms-of-service", shadowOf(webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, activity.findViewById<View>(CoreIds.privacyProgress).visibility)

        // The dispatcher runs the activity's enabled back callbacks, or the default back handling
        // when none is enabled.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
