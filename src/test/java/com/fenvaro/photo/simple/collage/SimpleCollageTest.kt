/*
 * Drives the home Collage tile end to end: the tile's transit screen gets a picker result holding
 * two solid-colour photos, the collage screen opens on them, the spacing is set to 60, and the
 * saved image is decoded and checked by its width and by pixels sampled along its middle row.
 */
package com.fenvaro.photo.simple.collage

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import com.faceunity.camera7.R
import com.fenvaro.collage.open
import com.fenvaro.collage.tapHomeTile
import com.fenvaro.photo.simple.collage.ui.SimpleCollageActivity
import layout.SpacingLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import stubs.media.MediaStoreProvider
import java.io.File

/** The home's Collage tile: two picked photos side by side, the spacing slider widening the gaps, saved as one image in the gallery. */
@RunWith(StartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SimpleCollageTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes a 60×40 JPEG of one colour into the cache directory and returns its path.
     */
    private fun photo(name: String, color: Int) = File(app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    }.path

    @Test
    fun twoPhotosSideBySideAreSavedWithTheirSpacing() {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // The tile opens the editor's transit screen (request 1003), which opens the gallery's picker; the picker hands back two photos.
        val transit = open<Activity>(tapHomeTile(R.string.home_collage))
        val paths = arrayListOf(photo("a.jpg", Color.RED), photo("b.jpg", Color.BLUE))
        // Answers the picker that the transit screen started, with three parallel lists (URIs,
        // paths, mime types) in the same order.
        shadowOf(transit).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK, Intent()
            .putParcelableArrayListExtra("key-select-uris", ArrayList(paths.map { Uri.fromFile(File(it)) }))
            .putStringArrayListExtra("key-select-paths", paths)
            .putStringArrayListExtra("key-select-mime-types", arrayListOf("image/jpeg", "image/jpeg")))
        val activity = open<SimpleCollageActivity>(shadowOf(app).nextStartedActivity)
        ShadowLooper.idleMainLooper()
        // The change reaches the layout only after the next looper idle, so the check below
        // follows it.
        activity.canvasViewModel.onSpacingChanged(60)
        ShadowLooper.idleMainLooper()
        assertEquals(60, (activity.binding.editorView.layout as SpacingLayout).horizontalSpacing)
        activity.binding.saveButton.performClick()
        // Polls up to 2000 times, 10 ms apart (about 20 s), idling the main looper each time until
        // the saved path appears; if it never does, the null assertion below fails.
        repeat(2000) { if (activity.mediaViewModel.savedPath == null) { Thread.sleep(10); ShadowLooper.idleMainLooper() } }
        val path = activity.mediaViewModel.savedPath
        assertTrue(path!!.contains("/Pictures/Collage/"))
        val saved = BitmapFactory.decodeFile(path)
        val y = saved.height / 2
        assertEquals(1080, saved.width)
        // OR-ing the low nibble of each channel absorbs JPEG noise: a channel of 0xF4 becomes
        // 0xFF, so x=20, inside the gap, must be near white.
        assertEquals(Color.WHITE, saved.getPixel(20, y) or 0x0F0F0F)
        // 270 and 810 are a quarter and three quarters of 1080, the middles of the two halves.
        assertEquals(0xFF, Color.red(saved.getPixel(270, y)) or 0x0F)
        assertEquals(0xFF, Color.blue(saved.getPixel(810, y)) or 0x0F)
    }
}
