package com.fenvaro.camera.makeup

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.camera7.R
import com.faceunity.camera7.view.MainActivity
import com.faceunity.fu_ui.view.CameraFragment
import com.faceunity.fu_ui.view.dialog.MakeupCustomDialog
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
        repeat(400) { if (done()) return; Thread.sleep(50); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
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
        // The look tab lists the built-in looks (xml/makeup_looks).
        val looks = editor.findViewById<RecyclerView>(R.id.id_filter_rv)
        idleUntil { looks.adapter?.itemCount == 2 }
        assertEquals(2, looks.adapter!!.itemCount)

        editor.findViewById<View>(R.id.makeup_editor_compare).performClick()
        idleUntil { editor.findViewById<View?>(R.id.share_button) != null }
        assertEquals(2, images())
        assertTrue(editor.findViewById<View>(R.id.share_button).isShown)
    }

    @Test
    fun stylePanelSavesCustomLook() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val tiles = activity.findViewById<ViewGroup>(R.id.home_tiles)
        (0 until tiles.childCount).map { tiles.getChildAt(it) as Button }
            .first { it.text == activity.getString(R.string.home_camera) }.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val camera = activity.supportFragmentManager.findFragmentByTag(CameraFragment::class.java.name) as CameraFragment
        camera.bottomController!!.binding.cameraStyleTv.performClick()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        // The style panel's "copy makeup" saves the look on the face as a custom look, under the name given.
        camera.binding.styleMenuContainer.findViewById<View>(R.id.copy_makeup).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val dialog = camera.childFragmentManager.findFragmentByTag(MakeupCustomDialog::class.java.simpleName) as MakeupCustomDialog
        dialog.requireView().findViewById<EditText>(R.id.fu_makeup_custom_name).setText("Mine")
        dialog.requireView().findViewById<View>(R.id.fu_makeup_custom_confirm).performClick()
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("camera7_sticker.db").path, null, SQLiteDatabase.OPEN_READONLY)
        val names = { db.rawQuery("SELECT name FROM MakeupCustomEntity", null).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } } }
        idleUntil { names().isNotEmpty() }
        assertEquals(listOf("Mine"), names())
        db.close()
    }
}
