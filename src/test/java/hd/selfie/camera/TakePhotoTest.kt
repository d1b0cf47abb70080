/*
 * Runs the camera's photo path under Robolectric, from the first activity to a written file, and
 * checks which options are kept between camera starts. Each test grants the camera and storage
 * permissions and the camera feature. It then builds each activity from the intent the one before
 * it started, idling the main looper between steps so that posted starts reach the application's
 * queue. The first test checks the preview intent and the first three bytes of the single .jpg in
 * the cache directory. The second adds a back and a front camera and a 100 ms media duration, then
 * rebuilds the camera screen to see what it kept.
 */
package hd.selfie.camera

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Camera
import android.view.View
import hd.selfie.camera.activity.LaunchActivity
import hd.selfie.camera.activity.MainActivity
import hd.selfie.camera.activity.PreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.lasque.tusdk.core.utils.hardware.CameraConfigs
import org.lasque.tusdk.impl.activity.TuFragmentActivity
import org.lasque.tusdk.impl.components.camera.TuCameraFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

/** The hd camera's job from the program's start: LaunchActivity hands on to MainActivity, which opens the camera screen, and its shot button writes a JPEG photo. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TuApplication::class)
class TakePhotoTest {
    @Test
    fun shotButtonWritesPhoto() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        // Advances the main looper by one second, so a delayed hand-on from LaunchActivity to
        // MainActivity has run before the queue is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        ShadowLooper.idleMainLooper()
        // The camera screen is built from the intent MainActivity queued after its posted work was
        // run.
        val cameraScreen = Robolectric.buildActivity(TuFragmentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        cameraScreen.findViewById<android.view.View>(R.id.lsq_captureButton).performClick()
        ShadowLooper.idleMainLooper()

        val preview = shadowOf(app).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, preview.component!!.className)
        // single() needs exactly one .jpg in the cache directory, so either none or several fail
        // the test. listFiles returns null when the directory cannot be listed, which fails at the
        // !!.
        val photo = app.cacheDir.listFiles { f -> f.name.endsWith(".jpg") }!!.single()
        // Kotlin bytes are signed, so masking with 0xFF turns a stored -1 into 255. This lets the
        // first three bytes be compared with a JPEG's opening 0xFF, 0xD8, 0xFF.
        assertEquals(listOf(0xFF, 0xD8, 0xFF), photo.readBytes().take(3).map { it.toInt() and 0xFF })
        assertNotNull(preview.getStringExtra("camera"))
    }

    /** The timer shoots once its 3 s have run; the flash mode and the facing chosen on the camera are kept for its next start. */
    @Test
    fun timerFlashAndFacingAreKept() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        // The list index becomes the camera id: id 0 is a back camera and id 1 a front camera, so
        // a facing switch has a second camera to move to.
        listOf(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT).forEachIndexed { id, facing ->
            ShadowCamera.addCameraInfo(id, Camera.CameraInfo().also { it.facing = facing })
        }
        // Every media player reports a 100 ms duration with no preparation delay, so any sound the
        // screen plays completes at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // Each call builds a new MainActivity and follows it to a new camera screen. The second
        // call therefore sees only what the first screen kept outside its own instances.
        fun camera(): ActivityController<TuFragmentActivity> {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            ShadowLooper.idleMainLooper()
            return Robolectric.buildActivity(TuFragmentActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        }
        val controller = camera()
        val screen = controller.get()
        // The countdown button opens the timer choices and radio_3 picks the 3 s one. The shot
        // that follows starts the countdown rather than the capture.
        screen.findViewById<View>(R.id.countdown).performClick()
        screen.findViewById<View>(R.id.radio_3).performClick()
        screen.findViewById<View>(R.id.lsq_captureButton).performClick()
        // Right after the shot, the countdown line is shown and no activity has started yet, since
        // the photo waits for the timer.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.countdown_1_line).visibility)
        assertNull(shadowOf(app).nextStartedActivity)
        // Polls up to 60 times, sleeping 100 ms and idling the main looper in each round where no
        // .jpg is yet in the cache directory. Once one appears, the remaining rounds do nothing;
        // if none ever appears, the next assertion fails.
        repeat(60) { if (app.cacheDir.list()!!.none { it.endsWith(".jpg") }) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
        assertEquals(PreviewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val fragment = screen.supportFragmentManager.fragments.single() as TuCameraFragment
        // The facing and the flash mode from before any button is pressed form the baseline that
        // the rebuilt screen is compared against.
        val (front, flash) = fragment.camera.isFrontFacingCameraPresent to fragment.defaultFlashMode
        // The switch line being visible relies on the two cameras added above.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.line_switch).visibility)
        screen.findViewById<View>(R.id.lsq_flashButton).performClick()
        screen.findViewById<View>(R.id.lsq_switchButton).performClick()
        // The first screen is paused before a second one is built, so whatever it stores on pause
        // is in place for the new screen.
        controller.pause()
        val again = camera().get().supportFragmentManager.fragments.single() as TuCameraFragment
        // One press of the switch button flips the facing, so the rebuilt camera's front flag must
        // be the opposite of the baseline.
        assertEquals(!front, again.camera.isFrontFacingCameraPresent)
        // One press of the flash button steps one mode forward and wraps after three. For example,
        // ordinal 2 before gives (2 + 1) % 3, which is ordinal 0.
        assertEquals(CameraConfigs.CameraFlash.values()[(flash.ordinal + 1) % 3], again.defaultFlashMode)
    }
}
