package com.fenvaro.camera

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.MediaStore
import android.widget.TextView
import androidx.preference.CheckBoxPreference
import androidx.recyclerview.widget.RecyclerView
import beauty.selfie.camera.R
import app.editor.EditorStart
import app.sticker.StickerPanelFragment
import capture.Permissions
import com.fenvaro.camera.app.CApplication
import com.fenvaro.camera.common.permission.PermissionProxyActivity
import com.fenvaro.cameraapp.R as CameraR
import com.fenvaro.collage.StandIn
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity
import com.fenvaro.lib.photos.stickershop.R as ShopR
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity
import com.fenvaro.tucamera.CameraActivity
import media.adapter.BaseMediaAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import settings.SettingsFragment
import start.ProgramStarter
import store.StickerManager
import stubs.media.MediaStoreProvider
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** The com.fenvaro.camera program's camera screen: a photo, a video, its settings and stickers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CApplication::class)
class CameraJobsTest {
    companion object {
        /** The content server stand-in, which the sticker config comes from. */
        @ClassRule @JvmField
        val server = StandIn("content-server", "app.content.url", "/")
    }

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

    /** The camera asks through the permission proxy, which reports the grant back; the camera then starts. */
    @Test
    fun cameraAsksForItsPermissionsAndStartsOnceGranted() {
        val activity = camera(grant = false)
        assertEquals(android.view.View.VISIBLE, activity.recordView.permissionHint.visibility)
        val proxy = Robolectric.buildActivity(PermissionProxyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val asked = shadowOf(proxy).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(android.Manifest.permission.CAMERA))
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        proxy.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        ShadowLooper.idleMainLooper()
        assertEquals(android.view.View.GONE, activity.recordView.permissionHint.visibility)
        assertTrue(proxy.isFinishing)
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

    /** Once the camera shows the newest photo, the album button opens the gallery's picker on the MediaStore's media. */
    @Test
    fun albumButtonOpensGalleryOnThePhotos() {
        ProgramStarter().setUpMedia(app)
        val activity = camera()
        var waited = 0
        while (activity.latestAlbumItem == null && waited++ < 200) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        activity.recordView.albumThumbView.performClick()
        val picker = Robolectric.buildActivity(CGallerySelectActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        fun grid(view: android.view.View): RecyclerView? = (view as? RecyclerView)?.takeIf { it.adapter is BaseMediaAdapter }
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { grid(group.getChildAt(it)) } }
        waited = 0
        while ((grid(picker.window.decorView)?.adapter as BaseMediaAdapter?)?.currentList().isNullOrEmpty() && waited++ < 500) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(5, (grid(picker.window.decorView)!!.adapter as BaseMediaAdapter).currentList().size)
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

    /**
     * CApplication's start queues its sticker category configs (the content stand-in's
     * VideoEditorTutu/sticker/), which fill the sticker groups; the sticker button lists them, a
     * tap opens the group's page, whose download makes the group usable: its confirm asks for the
     * photo to put it on, which opens the editor with its sticker panel on the group. In a sandbox
     * of its own, so that this start is its process's first, as on a device (WorkManager, the
     * sticker database and the config's stored version are the process's).
     */
    @Test @Config(instrumentedPackages = ["com.fenvaro.tucamera.views.props.model"])
    fun stickerButtonListsGroupsAndOneApplies() {
        val database = StickerManager.getInstance(app).database
        fun idleUntil(done: () -> Boolean) {
            var holds = false
            var waited = 0
            while (!holds && waited++ < 200) {
                Thread.sleep(100)
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                thread { holds = done() }.join()
            }
        }
        // The device's network comes up validated, as WorkManager's network constraint asks (StartRunner does so for the main program).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = ShadowNetworkCapabilities.newInstance().apply {
            addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET); addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, network)
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, network) }
        val activity = camera()
        idleUntil { database.getGroupByName("hearts") != null }
        activity.recordView.stickerButton.performClick()
        val pager = activity.recordView.viewPager
        idleUntil { pager.adapter!!.itemCount > 0 }
        assertEquals(android.view.View.VISIBLE, activity.recordView.overlayView.visibility)
        val page = (pager.getChildAt(0) as RecyclerView).getChildAt(0).findViewById<TextView>(CameraR.id.record_sticker_group_name)
        assertEquals("Hearts", page.text.toString())

        page.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals("hearts", started.getStringExtra("key-group-name"))
        val group = Robolectric.buildActivity(StickerShowActivity::class.java, started).setup().get()
        // The shop drops a tap within 500 ms of the last (or of the clock's start, here).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        group.findViewById<android.view.View>(ShopR.id.download_tv).performClick()
        val confirm = group.findViewById<android.view.View>(ShopR.id.confirm_tv)
        idleUntil { database.getGroupByName("hearts").downloaded && confirm.visibility == android.view.View.VISIBLE }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        confirm.performClick()
        val pick = shadowOf(group).nextStartedActivityForResult.intent
        assertEquals(CGallerySelectActivity::class.java.name, pick.component!!.className)
        // The picked photo opens the editor, its sticker panel on the group.
        shadowOf(group).receiveResult(pick, android.app.Activity.RESULT_OK, android.content.Intent().putParcelableArrayListExtra("key-select-uris", arrayListOf(EditorStart.photo().first)))
        val panel = Robolectric.buildActivity(PhotoEditorActivity::class.java, shadowOf(group).nextStartedActivity).setup().get().currentFragment as StickerPanelFragment
        EditorStart.idleUntil { panel.groups != null }
        assertEquals("hearts", (panel.groups[panel.viewPager.currentItem] as model.StickerGroup).name)
    }
}
