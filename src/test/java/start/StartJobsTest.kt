/*
 * Checks the start part's jobs by building activities by hand and following the intents they queue
 * on the application's shadow. A class rule keeps a content server up for the whole class. A
 * @Before step stores key_launch_camera as false, and tests that want the camera first set it to
 * true, usually through camera(). The tests cover the splash and home, the home tiles, the
 * settings screen, the terms page, the permission proxy, the rate and exit dialogs, and the
 * Camera7MainActivity guide. idle() drains the main looper after each step, so posted fragment
 * transactions and starts take effect before they are checked.
 */
package start

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.TwoStatePreference
import androidx.work.WorkManager
import com.faceunity.camera7.R
import com.faceunity.camera7.view.Camera7MainActivity
import com.faceunity.camera7.view.EffectTabFragment
import com.faceunity.camera7.view.HomeFragment
import com.faceunity.camera7.view.LaunchActivity
import com.faceunity.camera7.view.MainActivity
import com.faceunity.fu_ui.SplitLanguageManager
import com.faceunity.fu_ui.permission.PermissionProxyActivity
import com.faceunity.fu_ui.view.CameraFragment
import com.faceunity.fu_ui.view.SettingsActivity
import com.faceunity.fu_ui.view.SettingsFragment
import com.faceunity.fu_ui.view.TermsActivity
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.fenvaro.collage.StandIn
import net.fenvaro.android.xmlparser.PrivacyActivity
import net.fenvaro.android.xmlparser.widget.dialog.RateDialog
import org.junit.ClassRule
import org.robolectric.shadows.ShadowDialog
import com.faceunity.fu_ui.R as FuR
import res.R as ResR
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The start part's jobs, from the program's start (StartRunner: the manifest's MyApplication). */
@RunWith(StartRunner::class)
class StartJobsTest {
    companion object {
        /** The content server stand-in, up before MyApplication queues its config downloads. */
        @ClassRule @JvmField
        val server = StandIn("content-server", "app.content.url", "/")
    }

    /**
     * A getter, called anew on each use, so it returns the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The stored settings outlive a test here: each starts with the home first. */
    @Before
    fun homeFirst() = MmkvStore.putBoolean("key_launch_camera", false)

    /**
     * Returns the fragment now in main_container, or null when there is none; the tests tell home
     * from camera by its type.
     */
    private fun shown(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentById(R.id.main_container)

    /** MyApplication's start, the splash handing on to MainActivity's home, or the camera when it is set to open first. */
    @Test
    fun launcherReachesHomeOrCamera() {
        assertTrue(SplitLanguageManager.languageMap.containsKey("zh"))
        // The unique work name is the full address of mosaic.json under the server's URL property,
        // so the work queued at start is looked up by that string.
        val mosaic = System.getProperty("app.content.url") + "photolib/mosaic/mosaic.json"
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork(mosaic).get().isEmpty())

        val splash = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertNotNull(splash.findViewById(R.id.launch_privacy))
        // One second of looper time lets the splash's delayed start of MainActivity run before the
        // queue is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        // With key_launch_camera false from @Before, MainActivity shows the home fragment.
        assertTrue(shown(main) is HomeFragment)

        MmkvStore.putBoolean("key_launch_camera", true)
        // A second MainActivity, built without the splash's intent, reads the flag set just above
        // and shows CameraFragment instead.
        val camera = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertTrue(shown(camera) is CameraFragment)
    }

    /** Each home tile opens its screen; the camera tile puts CameraFragment in the home's place (the shop tile, second, ShopFragment: StickerShopTest). */
    @Test
    fun homeTilesOpenTheirScreens() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val tiles = main.findViewById<ViewGroup>(R.id.home_tiles)
        // Clicks the tiles from index 2 on, one at a time, building each started activity from the
        // queue. Each screen is described as its simple class name, plus the KEY_REQUEST_CODE
        // extra when that is above 0. For example, code 1005 gives "EditorIntentTransitActivity
        // 1005", while code 0 gives just the name.
        val opened = (2 until tiles.childCount).map {
            tiles.getChildAt(it).performClick()
            idle()
            val intent = shadowOf(app).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            idle()
            screen.javaClass.simpleName + intent.getIntExtra("KEY_REQUEST_CODE", 0).takeIf { it > 0 }?.let { code -> " $code" }.orEmpty()
        }
        // Twelve editor entries come first, then the five other screens. The whole list must match
        // in order, so a reordered, added or removed tile fails the test.
        val editor = listOf(1001, 1002, 1003, 1005, 1006, 1007, 1008, 1009, 1011, 1012, 1013, 1014).map { "EditorIntentTransitActivity $it" }
        assertEquals(editor + listOf("CollageTemplatesActivity", "CutoutTemplateActivity", "AiImageBrowseActivity",
            "MyTemplateListActivity", "SubscribeActivity"), opened)
        // Tile 0 swaps the home fragment inside the same activity instead of starting a screen, so
        // shown(main) is checked rather than the queue.
        tiles.getChildAt(0).performClick()
        idle()
        assertTrue(shown(main) is CameraFragment)
    }

    /**
     * Runs every task that is due on the main looper now; delayed tasks wait for a later idle or
     * clock advance.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Sets key_launch_camera to true, builds a MainActivity and returns it with its
     * CameraFragment. The cast throws ClassCastException if main_container holds anything else.
     */
    private fun camera(): Pair<MainActivity, CameraFragment> {
        MmkvStore.putBoolean("key_launch_camera", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return main to shown(main) as CameraFragment
    }

    /** The camera toolbar's settings: each preference stored and read back; a language chosen applies. */
    @Test
    fun settingsStoreAndApply() {
        val (_, camera) = camera()
        val bar = camera.binding.toolBar
        bar.binding.moreButton.performClick()
        // The popup is inflated off the main thread (AsyncLayoutInflater), then shown.
        repeat(1000) { if (runCatching { bar.controller.popupWindow.isShowing }.getOrDefault(false)) return@repeat; Thread.sleep(20); idle() }
        bar.controller.popupWindow.contentView.findViewById<View>(FuR.id.settingTV).performClick()
        idle()
        // The settings intent is kept so that settings() can build a fresh SettingsActivity from
        // it a second time and check what was stored.
        val intent = shadowOf(app).nextStartedActivity
        fun settings() = (Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
            .supportFragmentManager.findFragmentById(FuR.id.fragment_container) as SettingsFragment).also { idle() }
        val screen = settings()
        val switches = listOf("key_launch_camera", "key_setting_hd_preview", "key_setting_shutter_sound",
            "key_setting_touch_shooting", "key_setting_volume_shot", "key_setting_timed_continuous_beat")
        // Each switch is flipped from whatever state it starts in, and MmkvStore must then hold
        // the opposite. The old state is passed as getBoolean's default, so a value that was never
        // written reads as unchanged and fails.
        switches.forEach { key ->
            val switch = screen.findPreference<TwoStatePreference>(key)!!
            val checked = switch.isChecked
            switch.performClick()
            assertEquals(!checked, MmkvStore.getBoolean(key, checked))
        }
        assertTrue(screen.findPreference<Preference>("key_setting_beat_interval")!!.isEnabled)
        // Setting value directly stores the choice without passing through the change listener.
        screen.findPreference<ListPreference>("key_setting_beat_interval")!!.value = "5"
        val language = screen.findPreference<ListPreference>("key_language_tag")!!
        // The language goes through callChangeListener first, as a user's pick would; the value is
        // set only if the listener accepts it.
        if (language.callChangeListener("fr")) language.value = "fr"
        idle()
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())

        val again = settings()
        // For the switches, the second screen is checked only for agreeing with MmkvStore, with
        // false as the default.
        switches.forEach { assertTrue(again.findPreference<TwoStatePreference>(it)!!.isChecked == MmkvStore.getBoolean(it, false)) }
        assertEquals("5", again.findPreference<ListPreference>("key_setting_beat_interval")!!.value)
        assertEquals("fr", again.findPreference<ListPreference>("key_language_tag")!!.value)
        // The privacy page (job 4), which the settings open.
        again.findPreference<Preference>("key_setting_privacy_policy")!!.performClick()
        val privacy = shadowOf(app).nextStartedActivity
        // The privacy address travels as the privacy_url extra, and PrivacyActivity is then built
        // from that intent; the build must not throw.
        assertEquals("https://policy.example/privacy", privacy.getStringExtra("privacy_url"))
        Robolectric.buildActivity(PrivacyActivity::class.java, privacy).setup()
    }

    /** The splash's terms page; the camera's permission proxy; the rate dialog on odd launch counts; the exit dialog. */
    @Test
    fun termsPermissionRateAndExit() {
        val splash = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        splash.findViewById<View>(R.id.launch_privacy).performClick()
        // Clicking launch_privacy on the splash queues TermsActivity, which is built from that
        // intent.
        val terms = Robolectric.buildActivity(TermsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("file:///android_asset/terms_conditions.txt", shadowOf(terms.webView).lastLoadedUrl)
        // The page's text is the shipped asset at that address.
        assertTrue(terms.assets.open("terms_conditions.txt").reader().readText().startsWith("Selfie Camera: Terms and Privacy"))

        val (main, camera) = camera()
        // No camera grant has been given in this test, so the permission layout shows over the
        // camera.
        assertEquals(View.VISIBLE, camera.binding.permissionLayout.visibility)
        camera.binding.permissionLayout.performClick()
        // MainActivity starts the proxy, so its intent is read from main's shadow, not the
        // application's.
        val proxy = Robolectric.buildActivity(PermissionProxyActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val asked = shadowOf(proxy).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        proxy.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // After the grant is reported, the layout is hidden and the proxy finishes, with no idle
        // in between.
        assertEquals(View.GONE, camera.binding.permissionLayout.visibility)
        assertTrue(proxy.isFinishing)

        // Each launch counts; the rate dialog shows on the odd counts, once the window has had focus.
        MmkvStore.putBoolean("key_launch_camera", false)
        // An extra launch is made and destroyed before the two counted ones. Which counted launch
        // lands on an odd count is not fixed, so only the pair of results is compared below.
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        val shown = (1..2).map {
            val launch = Robolectric.buildActivity(MainActivity::class.java).setup()
            launch.get().onWindowFocusChanged(true)
            // Pausing and resuming after focus is given runs the resume path again with the window
            // already focused.
            launch.pause().resume()
            idle()
            // The count read after each launch sets the expectation. An odd count, such as 3 % 2 =
            // 1, needs the dialog present by its tag, and an even count needs it absent.
            val odd = preferences.getLong("rate_dialog_showed_count", 0L) % 2L != 0L
            assertEquals(odd, launch.get().supportFragmentManager.findFragmentByTag(RateDialog.TAG) != null)
            launch.pause().stop().destroy()
            odd
        }
        // Two launches in a row give one odd and one even count. Sorted and reversed, the results
        // must read true then false, whichever launch was the odd one.
        assertEquals(listOf(true, false), shown.sorted().reversed())

        // Leaving the camera, the first screen, once the app is rated: the exit dialog; leaving finishes.
        preferences.edit().putBoolean("APP_RATE", true).commit()
        val (leaving, _) = camera()
        // Back goes through the dispatcher, as a system back would. The latest dialog is then
        // taken as the exit dialog, and pressing its positive button must finish the activity.
        leaving.onBackPressedDispatcher.onBackPressed()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(leaving.isFinishing)
    }

    /** Camera7MainActivity, run by name: the first-run guide, through its pages, then the camera; later starts open the camera. */
    @Test
    fun camera7GuideThenCamera() {
        val first = Robolectric.buildActivity(Camera7MainActivity::class.java).setup().get()
        idle()
        // On the first start, fragment_container holds the guide, and the cast fails if it holds
        // anything else.
        val guide = first.supportFragmentManager.findFragmentById(ResR.id.fragment_container) as EffectTabFragment
        // The guide's c view is clicked once per tab item, TAB_ITEMS.size times in all, taking it
        // through its pages and on to the camera.
        repeat(EffectTabFragment.TAB_ITEMS.size) {
            (guide.viewBinding.c as View).performClick()
            idle()
        }
        assertTrue(first.supportFragmentManager.findFragmentById(ResR.id.fragment_container) is CameraFragment)
        // A later start, after the guide has run, shows the camera directly.
        val later = Robolectric.buildActivity(Camera7MainActivity::class.java).setup().get()
        idle()
        assertTrue(later.supportFragmentManager.findFragmentById(ResR.id.fragment_container) is CameraFragment)
        // Restored from its saved state (the system let it go), it keeps the one camera it restores.
        val saved = Bundle().also { Robolectric.buildActivity(Camera7MainActivity::class.java).setup().saveInstanceState(it) }
        idle()
        val restored = Robolectric.buildActivity(Camera7MainActivity::class.java).setup(saved).get()
        idle()
        // Counting CameraFragments among all fragments fails if a restored one and a newly added
        // one are both present.
        assertEquals(1, restored.supportFragmentManager.fragments.count { it is CameraFragment })
    }
}
