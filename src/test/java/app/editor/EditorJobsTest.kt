package app.editor

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.editor.element.ImageElement
import app.editor.layer.PhotoLayer
import model.EditorStickerItem
import com.faceunity.camera7.view.EditorIntentTransitActivity
import com.faceunity.camera7.view.MainActivity
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.view.ExitDialog
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import stubs.media.MediaStoreProvider
import java.io.File

/** The photo editor from the home's editor tile: opened on a picked photo, its tools, layers and saving. */
@RunWith(StartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A red photo in the MediaStore stand-in: its uri and file path. */
    private fun photo(): Pair<Uri, String> {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "photo.jpg")
            put(MediaStore.MediaColumns.WIDTH, 360)
            put(MediaStore.MediaColumns.HEIGHT, 480)
        })!!
        val bitmap = Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        app.contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val path = app.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) }
        return uri to path
    }

    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Home's editor tile → EditorIntentTransitActivity → the picker, whose pick is handed back → the editor. */
    private fun openEditor(): Pair<PhotoEditorActivity, String> {
        val (uri, path) = photo()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        buttons(main.window.decorView).first { it.text == "Edit photo" }.performClick()
        val transit = Robolectric.buildActivity(EditorIntentTransitActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pick = shadowOf(transit).nextStartedActivityForResult
        assertEquals(CGallerySelectActivity::class.java.name, pick.intent.component!!.className)
        val picked = Intent().putParcelableArrayListExtra("key-select-uris", arrayListOf(uri))
            .putStringArrayListExtra("key-select-paths", arrayListOf(path))
            .putStringArrayListExtra("key-select-mime-types", arrayListOf("image/jpeg"))
        shadowOf(transit).receiveResult(pick.intent, Activity.RESULT_OK, picked)
        assertTrue(transit.isFinishing)
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Its settings load off the main thread; then the photo goes into a layer.
        repeat(100) { if (editor.layerContainer.currentLayer == null) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        return editor to path
    }

    @Test
    fun editorTileOpensTheEditorOnThePickedPhotoAndEachToolById() {
        val (editor, path) = openEditor()
        val photo = (editor.layerContainer.currentLayer as PhotoLayer).elements.single() as ImageElement
        assertEquals(Uri.fromFile(File(path)), photo.uri)
        for (id in listOf(5, 6, 7, 9, 10, 11, 12, 15, 16, 17, 18, 24)) {
            editor.pendingRemove = true
            editor.pendingOpen = true
            editor.pendingToolId = id
            editor.handler.sendEmptyMessage(8)
            ShadowLooper.idleMainLooper()
            assertTrue("tool $id", editor.currentFragment!!.isResumed)
        }
    }

    @Test
    fun saveWritesTheEditedPhotoToTheAlbumAndShowsItToShareZoomOrEditOn() {
        val (editor, _) = openEditor()
        editor.saveButton.performClick()
        repeat(250) { if (editor.saveResultFragment?.isResumed != true) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        val result = editor.saveResultFragment!!
        val saved = result.fileUri!!
        val (name, folder) = app.contentResolver.query(saved, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) to it.getString(1) }
        assertTrue(name, name.endsWith(".jpg"))
        assertEquals("Pictures/", folder)
        val photo = app.contentResolver.openInputStream(saved)!!.use { BitmapFactory.decodeStream(it) }
        assertTrue(Color.red(photo.getPixel(photo.width / 2, photo.height / 2)) > 200)

        result.shareButton.performClick()
        val share = shadowOf(editor).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        result.previewImage.performClick()
        val zoom = Robolectric.buildActivity(ZoomImageActivity::class.java, shadowOf(editor).nextStartedActivityForResult.intent).setup().get()
        assertFalse(zoom.isFinishing)
        // Next: back to editing.
        result.saveButtonContainer.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(result.isAdded)
    }

    @Test
    fun leavingWithAnUnsavedStickerAsksFirst() {
        val (editor, path) = openEditor()
        // The sticker panel's pick.
        editor.addSticker(EditorStickerItem(0L, "sticker", path), 0)
        editor.findViewById<View>(R.id.editor_back).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ExitDialog
        assertTrue(dialog.isShowing)
        assertFalse(editor.isFinishing)
    }
}
