package hd.selfie.camera

import android.Manifest
import android.content.pm.PackageManager
import hd.selfie.camera.activity.LaunchActivity
import hd.selfie.camera.activity.MainActivity
import hd.selfie.camera.activity.PreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.lasque.tusdk.impl.activity.TuFragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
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
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        ShadowLooper.idleMainLooper()
        val cameraScreen = Robolectric.buildActivity(TuFragmentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        cameraScreen.findViewById<android.view.View>(R.id.lsq_captureButton).performClick()
        ShadowLooper.idleMainLooper()

        val preview = shadowOf(app).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, preview.component!!.className)
        val photo = app.cacheDir.listFiles { f -> f.name.endsWith(".jpg") }!!.single()
        assertEquals(listOf(0xFF, 0xD8, 0xFF), photo.readBytes().take(3).map { it.toInt() and 0xFF })
        assertNotNull(preview.getStringExtra("camera"))
    }
}
