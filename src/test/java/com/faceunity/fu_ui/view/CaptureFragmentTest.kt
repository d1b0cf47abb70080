package com.faceunity.fu_ui.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.beauty.BeautyLoadingFragment
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

        // Each menu tab opens its panel.
        val menu = fragment.binding.menuGroup
        val panels = mapOf(R.id.mode_filter to fragment.binding.detailPanel, R.id.mode_video to fragment.binding.extraPanel,
            R.id.mode_group_composition to fragment.binding.stylePanel, R.id.mode_gif to fragment.binding.stylePanel,
            R.id.mode_continuous_photo to fragment.binding.adjustPanel, R.id.mode_photo to fragment.binding.adjustPanel)
        panels.forEach { (tab, panel) ->
            menu.findViewById<RadioButton>(tab).performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertEquals(View.VISIBLE, panel.visibility)
        }
        // Skin, its second slider dragged to 80 %: the renderer gets it.
        val beauty = fragment.childFragmentManager.fragments.filterIsInstance<BeautyLoadingFragment>().single()
        val list = beauty.viewBinding.f as RecyclerView
        val bar = beauty.viewBinding.g as DiscreteSeekBar
        list.measure(0, 0); list.layout(0, 0, 1000, 200); bar.measure(0, 0); bar.layout(0, 0, 1000, 40)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 800f, MotionEvent.ACTION_UP to 800f).forEach { (action, x) ->
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 20f, 0))
        }
        val item = beauty.skinAdapter.currentList[1]
        assertTrue(item.value > 0.5)
        assertEquals(item.value, i_2.h_2.b().b!!.b()[item.key])

        File(MediaFiles.cameraDir).listFiles()?.forEach { it.delete() } // earlier tests' saves in this JVM
        fragment.binding.rightButton.performClick()
        val saved = waitFor { File(MediaFiles.cameraDir).listFiles()?.firstOrNull { it.name.endsWith(".jpeg") } }!!
        assertEquals(64, BitmapFactory.decodeFile(saved.path).width)
        assertEquals(item.value, i_2.h_2.b().b!!.b()[item.key])
        // The device's media scan, which the save asks for, gives the gallery its row.
        val rows = { app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", arrayOf(saved.path), null)!!.use { it.count } }
        assertEquals(1, waitFor { rows().takeIf { it > 0 } })
        // The saved file's entry shows in the corner.
        waitFor { fragment.binding.fileEntry.childCount.takeIf { it > 0 } }!!
    }
}
