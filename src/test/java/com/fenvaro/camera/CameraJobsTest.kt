package com.fenvaro.camera

import android.provider.MediaStore
import androidx.preference.CheckBoxPreference
import beauty.selfie.camera.R
import capture.Permissions
import com.fenvaro.camera.app.CApplication
import com.fenvaro.tucamera.CameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import settings.SettingsFragment
import stubs.media.MediaStoreProvider
import java.util.concurrent.TimeUnit

/** The com.fenvaro.camera program's camera screen: a photo, a video, and its settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CApplication::class)
class CameraJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The program's start: WelcomeActivity's splash hands on to CCameraActivity. */
    private fun camera(grant: Boolean = true): CameraActivity {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        if (grant) shadowOf(app).grantPermissions(*Permissions.CAMERA, *Permissions.ALBUM)
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return Robolectric.buildActivity(CCameraActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun shutterSavesPhotoToAlbum() {
        val activity = camera()
        activity.recordView.shutterButton.performClick()
        ShadowLooper.idleMainLooper()

        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME)
        val (id, name) = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)!!
            .use { assertEquals(1, it.count); it.moveToFirst(); it.getLong(0) to it.getString(1) }
        assertTrue(name, name.startsWith("IMG_") && name.endsWith(".jpg"))
        assertEquals("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/$id", activity.latestAlbumPath)
    }

    @Test
    fun cameraAsksForItsPermissionsAndStartsOnceGranted() {
        val activity = camera(grant = false)
        assertEquals(android.view.View.VISIBLE, activity.recordView.permissionHint.visibility)
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(android.Manifest.permission.CAMERA))
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        ShadowLooper.idleMainLooper()
        assertEquals(android.view.View.GONE, activity.recordView.permissionHint.visibility)
    }

    @Test
    fun videoModeRecordsAndSavesVideo() {
        val view = camera().recordView
        view.modeVideo.performClick()
        view.shutterButton.performClick()
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        assertTrue(view.isRecording)
        assertEquals("00:01", view.recordTimeText.text.toString())

        view.shutterButton.performClick()
        assertFalse(view.isRecording)
        val path = app.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media.DATA), null, null, null)!!
            .use { assertEquals(1, it.count); it.moveToFirst(); it.getString(0) }
        assertEquals("ftyp", String(java.io.File(path).readBytes().copyOfRange(4, 8)))
    }

    @Test
    fun settingsButtonOpensSettings() {
        camera().recordView.settingsButton.performClick()
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.fragment_container) as SettingsFragment
        assertTrue(fragment.findPreference<CheckBoxPreference>("pref_camera_volume_key")!!.isChecked)

        settings.onBackPressed()
        assertTrue(settings.isFinishing)
    }
}
