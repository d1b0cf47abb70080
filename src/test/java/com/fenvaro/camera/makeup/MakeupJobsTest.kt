package com.fenvaro.camera.makeup

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.faceunity.camera7.R
import com.faceunity.camera7.view.MainActivity
import com.faceunity.fu_ui.view.CameraFragment
import com.fenvaro.camera.beauty.editor.MediaEditorLauncher
import com.fenvaro.camera.makeup.cam.editor.MakeupEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import stubs.media.MediaStoreProvider
import java.util.concurrent.TimeUnit

/** Makeup: the looks on the camera's style panel, and the makeup editor. */
@RunWith(StartRunner::class)
class MakeupJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Idles the main looper until [done] holds (work on the IO threads posts back to it), for up to ten seconds. */
    private fun idleUntil(done: () -> Boolean) {
        repeat(100) { if (done()) return; Thread.sleep(50); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
    }

    private fun images() = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count }

    @Test
    fun editorSavesEditedPhotoAndShowsIt() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val resolver = app.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "photo.jpg")
        })!!
        resolver.openOutputStream(uri)!!.use { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The capture preview's edit hands the shot on from its activity.
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        MediaEditorLauncher.openMediaEditor(host, uri)
        val editor = Robolectric.buildActivity(MakeupEditorActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        editor.findViewById<View>(R.id.makeup_editor_compare).performClick()
        idleUntil { editor.findViewById<View?>(R.id.share_button) != null }
        assertEquals(2, images())
        assertTrue(editor.findViewById<View>(R.id.share_button).isShown)
    }
}
