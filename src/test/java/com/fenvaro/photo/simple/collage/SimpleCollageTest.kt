package com.fenvaro.photo.simple.collage

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.provider.MediaStore
import com.fenvaro.photo.simple.collage.ui.SimpleCollageActivity
import layout.SpacingLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.media.MediaStoreProvider
import java.io.File

/** The simple collage: two photos side by side, the spacing slider widening the gaps, saved as one image in the gallery. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SimpleCollageTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun photo(name: String, color: Int) = File(app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    }.path

    @Test
    fun twoPhotosSideBySideAreSavedWithTheirSpacing() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // The editor's transit screen starts it with the picked photos (request 1003).
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SimpleCollageActivity.start(caller, arrayOf(photo("a.jpg", Color.RED), photo("b.jpg", Color.BLUE)), SimpleCollageActivity.defaultMode())
        val activity = Robolectric.buildActivity(SimpleCollageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        activity.canvasViewModel.onSpacingChanged(60)
        ShadowLooper.idleMainLooper()
        assertEquals(60, (activity.binding.editorView.layout as SpacingLayout).horizontalSpacing)
        activity.binding.saveButton.performClick()
        repeat(200) { if (activity.mediaViewModel.savedPath == null) { Thread.sleep(10); ShadowLooper.idleMainLooper() } }
        val path = activity.mediaViewModel.savedPath
        assertTrue(path!!.contains("/Pictures/Collage/"))
        val saved = BitmapFactory.decodeFile(path)
        val y = saved.height / 2
        assertEquals(1080, saved.width)
        assertEquals(Color.WHITE, saved.getPixel(20, y) or 0x0F0F0F)
        assertEquals(0xFF, Color.red(saved.getPixel(270, y)) or 0x0F)
        assertEquals(0xFF, Color.blue(saved.getPixel(810, y)) or 0x0F)
    }
}
