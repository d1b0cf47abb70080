package com.faceunity.fu_ui.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.provider.MediaStore
import org.junit.Assert.assertEquals
import com.faceunity.core.faceunity.i_2
import com.faceunity.fu_ui.utils.MediaFiles
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import stubs.media.MediaStoreProvider
import java.io.File
import java.util.concurrent.TimeUnit

/** Beauty on a photo from the phone: FuEditActivity (nothing in the tree opens it: run by name) with CaptureFragment. */
@RunWith(StartRunner::class)
class CaptureFragmentTest {
    @Test
    fun beautyOnPhotoSavesResult() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val photo = File(app.getExternalFilesDir(null), "phone.jpg")
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val intent = Intent(app, FuEditActivity::class.java).putExtra("path", photo.path).putExtra("edit_mime_type", 0)
        val activity = Robolectric.buildActivity(FuEditActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<CaptureFragment>().first()
        // The disk edit's own beauty (DiskEditBeautyViewModel) is what the renderer holds.
        assertEquals(fragment.viewModel.getRenderRepository().skewMatrix, i_2.h_2.b().b)

        File(MediaFiles.cameraDir).listFiles()?.forEach { it.delete() } // earlier tests' saves in this JVM
        fragment.binding.rightButton.performClick()
        val saved = waitFor { File(MediaFiles.cameraDir).listFiles()?.firstOrNull { it.name.endsWith(".jpeg") } }!!
        assertEquals(64, BitmapFactory.decodeFile(saved.path).width)
        // The device's media scan, which the save asks for, gives the gallery its row.
        val rows = { app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", arrayOf(saved.path), null)!!.use { it.count } }
        assertEquals(1, waitFor { rows().takeIf { it > 0 } })
        // The saved file's entry shows in the corner.
        waitFor { fragment.binding.fileEntry.childCount.takeIf { it > 0 } }!!
    }
}
