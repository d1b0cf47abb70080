/*
 * Drives the camera's settings screen under Robolectric, starting from the main screen.
 * MainActivity is set up so that it starts the camera activity. The camera's settings button then
 * starts SettingCameraActivity for a result, and preference rows are tapped through the screen's
 * root adapter. Each choice is checked where it lands: the application's stored photo size, the
 * intents started for rating and privacy, and the adapter of a camera screen rebuilt after the
 * settings result is handed back. Started intents are taken from the application's shadow in the
 * order they were queued, so the steps must keep their order.
 */
package hd.selfie.camera

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.preference.Preference
import hd.selfie.camera.activity.MainActivity
import hd.selfie.camera.activity.SettingCameraActivity
import net.fenvaro.android.xmlparser.PrivacyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lasque.tusdk.impl.activity.TuFragmentActivity
import org.lasque.tusdk.impl.components.camera.TuCameraFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** The hd camera's settings: the camera's settings button opens them; grid, sound and photo size are kept and reach the camera, rate and privacy open their pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TuApplication::class)
class SettingsTest {
    /**
     * The application's shadow holds the queue of started activities that the helper and the test
     * read in turn.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Sets up MainActivity and runs its posted work, then builds the camera activity from the
     * intent MainActivity started. Callers grant the permissions and the camera feature before
     * calling it.
     */
    private fun openCamera(): TuFragmentActivity {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Runs posted work so that a start queued by MainActivity reaches the shadow before it is
        // read.
        ShadowLooper.idleMainLooper()
        return Robolectric.buildActivity(TuFragmentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun settingsAreKeptAndReachTheCamera() {
        // The grants and the camera feature are set before any activity is built, so the camera
        // screen finds them in place from its first step.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val camera = openCamera()
        camera.findViewById<android.view.View>(R.id.lsq_ic_setting).performClick()
        // The request keeps the intent and its request code, which are used later to hand the
        // settings result back to the camera.
        val request = shadowOf(camera).nextStartedActivityForResult
        val settings = Robolectric.buildActivity(SettingCameraActivity::class.java, request.intent).setup().get()
        // Finds the row whose preference key matches by scanning the root adapter, then taps that
        // row as a list click would. first throws NoSuchElementException when no row has the key.
        fun click(key: String) {
            val adapter = settings.preferenceScreen.rootAdapter
            val position = (0 until adapter.count).first { (adapter.getItem(it) as Preference).key == key }
            settings.preferenceScreen.onItemClick(settings.listView, null, position, 0)
        }
        // Grid and shutter are each toggled once; the rebuilt camera's adapter later shows them as
        // displayGuideLine and disableCaptureSound both being true.
        click("pref_hard_key_grid")
        click("pref_hard_key_shutter")
        click("pref_camera_picturesize_key")
        // The photo size row opens a list dialog and item index 2 is picked; the stored size then
        // reads back as the string "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        assertEquals("2", TuApplication.me().getPhotoSize("Photosize"))
        click("pref_evaluation_key")
        // Rating starts an intent whose uri scheme is "market", and privacy then starts
        // PrivacyActivity. Both are read off the same queue, so they are checked in the order they
        // were clicked.
        assertEquals("market", shadowOf(app).nextStartedActivity.data!!.scheme)
        click("pref_privacy_key")
        assertEquals(PrivacyActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        settings.onBackPressed()
        // The settings' result intent goes back to the camera with the original request. The
        // camera then starts a fresh camera activity, which is read from the queue and built as
        // the reopened screen.
        shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(settings).resultIntent)
        val reopened = Robolectric.buildActivity(TuFragmentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // single() fails unless the reopened screen holds exactly one fragment.
        val adapter = (reopened.supportFragmentManager.fragments.single() as TuCameraFragment).camera.adapter()
        assertTrue(adapter.displayGuideLine)
        assertTrue(adapter.disableCaptureSound)
    }
}
